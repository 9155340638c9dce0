/*
 * Subclass of BacklogFragment that binds the list, message and progress bar views from
 * fragment_backlog and then hands control to afterViews. During onCreate it installs its own
 * view-change notifier, registers itself and builds the list adapter, then restores the previous
 * notifier. Once the view exists, onViewCreated fires that notifier, which calls onViewChanged
 * with this fragment as the view lookup. contentView_ holds the layout from onCreateView to
 * onDestroyView and backs findViewById.
 */
package com.lanvivik.actionlog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.adapter.BacklogListAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BacklogFragment_
    extends BacklogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_ and fires once per view creation, from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init_ so registerOnViewChangedListener attaches to this fragment's
        // notifier. The old notifier is put back after super.onCreate so later registrations land
        // elsewhere.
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
        // A view returned by the superclass wins; only when it returns null is fragment_backlog
        // inflated, unattached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_backlog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is the MainActivity here, which the adapter needs as its root context.
        adapter = BacklogListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BacklogFragment_.FragmentBuilder_ builder() {
        return new BacklogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this fragment, so each lookup searches contentView_; an id missing from the
        // layout leaves its field null.
        list = ((ListView) hasViews.findViewById(R.id.list));
        message = ((TextView) hasViews.findViewById(R.id.message));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        // Runs only after all three fields are assigned, and again on every new view.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BacklogFragment_.FragmentBuilder_, BacklogFragment>
    {


        @Override
        public BacklogFragment build() {
            BacklogFragment_ fragment_ = new BacklogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
