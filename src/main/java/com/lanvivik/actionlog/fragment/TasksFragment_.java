/*
 * Subclass of TasksFragment that binds the date slider, its scroll container, the list, month and
 * year labels, message and progress bar from fragment_tasks. It also wires the today and calendar
 * views to today() and calendar(). In onCreate it swaps in its own view-change notifier, registers
 * itself and creates the task list adapter before restoring the old notifier. onViewCreated fires
 * the notifier, which drives onViewChanged and then afterViews. bindAdapter is overridden so that
 * every bind runs later on the main thread through handler_.
 */
package com.lanvivik.actionlog.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.adapter.TaskListAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TasksFragment_
    extends TasksFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so posted binds run on the UI thread whichever thread calls
     * bindAdapter.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Runs only once for this retained fragment, so the adapter keeps the first MainActivity
     * as its root context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must come before init_ so its registration lands on this fragment's
        // notifier; the previous one is restored after super.onCreate.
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
        // fragment_tasks is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tasks, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulled before super, so findViewById returns null after the view is torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so the superclass's onCreate already sees a non-null
        // adapter.
        adapter = TaskListAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TasksFragment_.FragmentBuilder_ builder() {
        return new TasksFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups search contentView_; any id missing from the layout leaves that field null.
        dateSlider = ((LinearLayout) hasViews.findViewById(R.id.dateSlider));
        dateSliderContainer = ((HorizontalScrollView) hasViews.findViewById(R.id.dateSliderContainer));
        list = ((ListView) hasViews.findViewById(R.id.list));
        month = ((TextView) hasViews.findViewById(R.id.month));
        year = ((TextView) hasViews.findViewById(R.id.year));
        message = ((TextView) hasViews.findViewById(R.id.message));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        // today and calendar have no field; any view with that id in the layout is clickable.
        {
            View view = hasViews.findViewById(R.id.today);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        today();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.calendar);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        calendar();
                    }

                }
                );
            }
        }
        // Runs after every field and both click listeners are set.
        afterViews();
    }

    /**
     * Always posted, even from the UI thread, so the list for day i is bound after the caller
     * (fillDateSlider, or the task list after a row changed) returns.
     */
    @Override
    public void bindAdapter(final int i) {
        // post returns at once and never blocks; calls made in sequence run later in that same
        // order on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches TasksFragment's bindAdapter; a plain
                // bindAdapter(i) would re-enter this override and post again without end.
                TasksFragment_.super.bindAdapter(i);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TasksFragment_.FragmentBuilder_, TasksFragment>
    {


        @Override
        public TasksFragment build() {
            // Arguments go onto the new instance before it is returned, so they are in place
            // before the fragment is added.
            TasksFragment_ fragment_ = new TasksFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
