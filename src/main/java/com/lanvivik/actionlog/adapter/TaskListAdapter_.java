/*
 * Creates TaskListAdapter instances for a context: it fills the activity field only when the
 * context is a MainActivity, then runs initAdapter, which resets items to an empty list. rebind
 * repeats both steps for a new context.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.util.Log;

import com.lanvivik.actionlog.activity.MainActivity;

public final class TaskListAdapter_
    extends TaskListAdapter
{

    private Context context_;

    private TaskListAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static TaskListAdapter_ getInstance_(Context context) {
        return new TaskListAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            // When the context is not a MainActivity, activity keeps its earlier value, which is
            // null on first creation, and only this warning is logged.
            Log.w("TaskListAdapter_", ("Due to Context class "+ context_.getClass().getSimpleName()+", the @RootContext MainActivity won't be populated"));
        }
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
