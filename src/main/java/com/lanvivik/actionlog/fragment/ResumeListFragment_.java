/*
 * Subclass of ResumeListFragment that binds the list and the resume button from
 * fragment_resume_list and routes button clicks to resume(). In onCreate it temporarily installs
 * its own view-change notifier so that the registration in init_ lands there, then restores the
 * previous one. After the view is created, onViewCreated fires that notifier, and onViewChanged
 * assigns the fields and calls afterViews. findViewById searches only contentView_, which lives
 * between onCreateView and onDestroyView.
 */
package com.lanvivik.actionlog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lanvivik.actionlog.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResumeListFragment_
    extends ResumeListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Carries the single registration from init_; fired from onViewCreated each time a view is
     * made.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ depends on this swap; the old notifier returns after
        // super.onCreate.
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
        // fragment_resume_list is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_resume_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared ahead of super, so findViewById answers null from here on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registration is the only setup; this fragment prepares no adapter or arguments.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResumeListFragment_.FragmentBuilder_ builder() {
        return new ResumeListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((ListView) hasViews.findViewById(R.id.list));
        resume = ((Button) hasViews.findViewById(R.id.resume));
        // Without a resume button in the layout no listener is set and resume() is never reached
        // from a click.
        if (resume != null) {
            resume.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resume();
                }

            }
            );
        }
        // Runs after the list and button fields are set and the click listener is attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ResumeListFragment_.FragmentBuilder_, ResumeListFragment>
    {


        @Override
        public ResumeListFragment build() {
            ResumeListFragment_ fragment_ = new ResumeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
