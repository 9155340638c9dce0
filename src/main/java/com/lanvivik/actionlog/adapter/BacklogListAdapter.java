/*
 * Adapter for the backlog list. It loads the backlog tasks and all statuses from the repositories
 * and builds a new TaskActionView for each row. It also tracks the one row that is expanded. The
 * selected position and the expanded view are shared state that getView and setCurrentView keep in
 * step. Row views call back through ListAdapterControl, and removeFromList, refreshList and reset
 * all end in the activity's refreshLists.
 */
package com.lanvivik.actionlog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvivik.actionlog.Status;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.fragment.BacklogFragment;
import com.lanvivik.actionlog.helper.StatusRepository;
import com.lanvivik.actionlog.helper.TaskRepository;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BacklogListAdapter extends BaseAdapter implements ListAdapterControl {
    @RootContext
    MainActivity activity;
    private List<Task> items;
    private List<Status> statusList;
    private Integer selected;
    private TaskItemView currentView;
    private BacklogFragment fragment;
    private ViewGroup parent;

    /**
     * Runs after the root context is injected and loads the first copy of both lists.
     */
    @AfterInject
    void initAdapter() {
        items = TaskRepository.getBacklog(activity);
        statusList = StatusRepository.getAll(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Task getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).getId();
    }

    /**
     * Rows are never reused from convertView, so a row's expanded state comes only from selected.
     * The parent is kept so a row can show a Snackbar through getParentView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        final Task task = getItem(position);
        final TaskActionView view = TaskActionView_.build(activity);
        // selected is an Integer, and comparing it with the int position unboxes it, so the null
        // check has to come first.
        boolean isSelected = selected != null && selected == position;
        view.bind(task, isSelected, statusList, activity.getFragmentManager(), this);
        // The rebuilt expanded row is the one a tap has to collapse.
        if (isSelected) {
            currentView = view;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BacklogListAdapter.this.setCurrentView(view, position);
            }
        });
        return view;
    }

    /**
     * A tap on the expanded row collapses it and clears the selection. A tap on any other row
     * collapses the previous row, if there is one, then expands and records the tapped row.
     * Example: with selected at 2, a tap on row 5 collapses row 2, expands row 5 and sets selected
     * to 5.
     */
    public void setCurrentView(TaskItemView view, int position) {
        if (selected != null && selected == position) {
            currentView.collapse();
            currentView = null;
            selected = null;
        } else {
            if (currentView != null) {
                currentView.collapse();
            }
            view.expand();

            currentView = view;
            selected = position;
        }
    }

    public void bind(BacklogFragment fragment) {
        this.fragment = fragment;
        bind();
    }

    /**
     * Reloads both lists from the repositories and notifies the list, so every row is rebuilt with
     * the new data.
     */
    public void bind() {
        items = TaskRepository.getBacklog(activity);
        statusList = StatusRepository.getAll(activity);
        notifyDataSetChanged();
    }

    @Override
    public ViewGroup getParentView() {
        return parent;
    }

    @Override
    public void removeFromList(Task task) {
        refreshList();
    }

    @Override
    public void refreshList() {
        activity.refreshLists();
    }

    @Override
    public void reset() {
        refreshList();
    }
}
