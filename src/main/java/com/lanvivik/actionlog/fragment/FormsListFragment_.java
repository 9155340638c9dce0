/*
 * Subclass of FormsListFragment that binds the list, message and progress bar from
 * fragment_formslist and turns a tapped row into a call to list(Form). In onCreate it swaps in its
 * own view-change notifier, registers itself and builds the list adapter, then puts the old
 * notifier back. When the view has been created, onViewCreated fires the notifier, and
 * onViewChanged looks views up through this fragment's own findViewById. contentView_ holds the
 * layout only between onCreateView and onDestroyView.
 */
package com.lanvivik.actionlog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.adapter.FormsListAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormsListFragment_
    extends FormsListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; notified once per view creation in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replacing first makes init_'s registration go to this fragment's notifier. Restoring
        // after super.onCreate keeps later registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks only inside this fragment's own layout; null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_formslist only when the superclass supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_formslist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulled before super, so lookups after this point return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is the MainActivity here, which the adapter needs as its root context.
        adapter = FormsListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FormsListFragment_.FragmentBuilder_ builder() {
        return new FormsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through findViewById above, that is through contentView_; an absent id yields
        // a null field.
        list = ((ListView) hasViews.findViewById(R.id.list));
        message = ((TextView) hasViews.findViewById(R.id.message));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        // The click listener is installed only when the layout has the list view; otherwise taps
        // go unhandled and list stays null.
        if (list != null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's item, as the list's adapter returns it, must be a Form.
                    list(((Form) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called last, so the superclass sees every bound field and the click listener already in
        // place.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FormsListFragment_.FragmentBuilder_, FormsListFragment>
    {


        @Override
        public FormsListFragment build() {
            // The arguments are set on the new instance before it is returned, so they are
            // attached before the fragment is added.
            FormsListFragment_ fragment_ = new FormsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
