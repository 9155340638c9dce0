/*
 * Abstract base for a task list row: it keeps the context and the adapter control, and declares
 * the bind, expand, collapse, inProgress and complete steps each row type implements.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Task;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.task_item)
public abstract class TaskItemView extends LinearLayout{
    public Context context;
    /**
     * Stays null until a subclass assigns it, as TaskMeetingView does in its three-argument bind.
     */
    public ListAdapterControl adapterControl;

    public TaskItemView(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void bind(Task task, Boolean selected);
    abstract void expand();
    abstract void collapse();
    abstract void inProgress();
    abstract void complete();

}
