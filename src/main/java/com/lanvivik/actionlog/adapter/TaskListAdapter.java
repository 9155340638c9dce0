/*
 * Feeds one of several task lists, picked by index, to a list view and builds a row view whose
 * class depends on each task's type. Before showing them, it sorts the tasks so unfinished ones
 * come first. It tracks the one expanded row through selected and currentView, so tapping another
 * row collapses the previous one and tapping the expanded row collapses it. bind with the lists
 * and fragment must run before bind(int), refreshList or reset, because those use tasksList and
 * fragment. Rows report removals back through ListAdapterControl, and the adapter then asks the
 * fragment to rebind.
 */
package com.lanvivik.actionlog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvivik.actionlog.Status;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.fragment.TasksFragment;
import com.lanvivik.actionlog.helper.StatusRepository;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.model.TaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TaskListAdapter extends BaseAdapter implements ListAdapterControl{
    @RootContext
    MainActivity activity;

    /**
     * Empty from initAdapter until bind; afterwards it is the same list object held inside
     * tasksList, so sorting and removals here change that inner list too.
     */
    private List< Task > items;
    private TaskItemView currentView;
    /**
     * Position of the expanded row, or null when no row is expanded.
     */
    private Integer selected;
    private List<Status> statusList;
    private ViewGroup parent;
    private TasksFragment fragment;
    private int number;
    private List<List<Task>> tasksList;

    @AfterInject
    void initAdapter() {
        items = new ArrayList<>();
    }

    public int getCount() {
        return items.size();
    }

    public Task getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return items.get(position).getId();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        final Task task = getItem(position);

        // The null check avoids unboxing a null Integer in the comparison.
        boolean viewSelected = selected != null && selected == position;

        // A recycled view is reused only when its tag is the very same Task object; a view tagged
        // with another task, say from position 0 while drawing position 3, is discarded and a new
        // row is built.
        if (convertView == null || task != convertView.getTag()) {
            TaskItemView view = null;
            // getTaskType is used as an index into TaskType.values(), so it has to lie between 0
            // and the number of types minus one.
            switch (TaskType.values()[task.getTaskType()]) {
                case ACTION:
                    view = TaskActionView_.build(activity);
                    break;
                case MEETING:
                    view = TaskMeetingView_.build(activity);
                    break;
                case ROUTINE:
                    view = TaskRoutineView_.build(activity);
                    break;
                default:
                    view = TaskRoutineView_.build(activity);
                    break;
            }
            // Each row type's bind takes different extra arguments; action rows also get the
            // status list loaded in bind(int).
            if (view instanceof TaskActionView) {
                ((TaskActionView)view).bind(task, viewSelected, statusList, activity.getFragmentManager(), this);
            }
            if (view instanceof TaskRoutineView) {
                ((TaskRoutineView)view).bind(task, viewSelected, activity.getFragmentManager(), this);
            }
            if (view instanceof TaskMeetingView) {
                ((TaskMeetingView)view).bind(task, viewSelected, this);
            }
            // A rebuilt expanded row replaces the old one as the row a tap has to collapse.
            if (viewSelected) {
                currentView = view;
            }
            final TaskItemView finalView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentView(finalView, position);
                }
            });
            convertView = view;
            convertView.setTag(task);
        }

        return convertView;
    }

    /**
     * Toggles expansion: with row 2 expanded, tapping 2 collapses it and clears both fields, while
     * tapping 5 collapses row 2's view, expands 5 and sets selected to 5.
     */
    public void setCurrentView (TaskItemView currentView, int position) {
        if (selected != null && selected == position) {
            this.currentView.collapse();
            this.currentView = null;
            this.selected = null;
        } else {
            if (this.currentView != null) {
                this.currentView.collapse();
            }
            currentView.expand();
            this.currentView = currentView;
            this.selected = position;
        }
    }

    /**
     * Stores the lists and the fragment that bind(int), refreshList and reset depend on.
     */
    public void bind (List<List<Task>> tasksList, int number, TasksFragment fragment) {
        this.fragment = fragment;
        this.tasksList = tasksList;
        bind(number);
    }

    public void bind(int number) {
        this.number = number;
        // The selection is cleared because stored positions refer to the previous list.
        this.currentView = null;
        this.selected = null;
        items = tasksList.get(number);
        // Sorts in place, so the list inside tasksList is reordered as well.
        Collections.sort(items, new TaskComparator());
        // The status list is reloaded on every bind and handed to action rows in getView.
        statusList = StatusRepository.getAll(activity);
        notifyDataSetChanged();
    }

    public ViewGroup getParentView() {
        return this.parent;
    }

    @Override
    public void removeFromList(Task task) {
        // Removes the task from the list shared with tasksList, then rebinds through the fragment.
        items.remove(task);
        refreshList();
    }

    @Override
    public void refreshList() {
        fragment.bindAdapter(number);
    }

    @Override
    public void reset() {
        this.fragment.onThread(false);
    }

    public static class TaskComparator implements Comparator<Task> {

        @Override
        public int compare(Task t1, Task t2) {
            // Tasks with the same finished state are ordered by type; otherwise the finished one
            // goes last: a finished action against an unfinished routine gives 1, so the routine
            // comes first.
            return (isFinished(t1) == isFinished(t2)) ? compareType(t1, t2) : (isFinished(t1)) ? 1: -1;
        }

        /**
         * Among the three types, this orders ACTION first, then ROUTINE, then MEETING: for
         * example, routine against meeting falls to the last branch and gives -1.
         */
        public int compareType (Task lhs, Task rhs) {
            int result;

            if (lhs.getTaskType().compareTo(rhs.getTaskType()) == 0) {
                result = 0;
            } else if (lhs.getTaskType() == TaskType.ACTION.getType()) {
                result = -1;
            }  else if (lhs.getTaskType() == TaskType.MEETING.getType()) {
                result = 1;
            } else {
                result = (rhs.getTaskType() == TaskType.ACTION.getType()) ? 1 : -1;
            }

            return result;
        }

        /**
         * Actions count as finished at COMPLETE and routines at FINISHED; meetings, other types
         * and tasks with a null status id are never finished.
         */
        private boolean isFinished(Task task) {
            boolean result;
            if (task.getTaskType() == TaskType.ACTION.getType()) {
                result = task.getStatusId() != null && task.getStatusId() == TaskStatus.COMPLETE.getStatus();
            } else if (task.getTaskType() == TaskType.ROUTINE.getType()) {
                result = task.getStatusId() != null && task.getStatusId() == TaskStatus.FINISHED.getStatus();
            } else {
                result = false;
            }
            return result;
        }
    }
}
