/*
 * Subclass that supplies the root context. It stores the given context, assigns it to activity
 * only when it is a MainActivity and logs a warning otherwise, then calls initAdapter to load the
 * data. rebind repeats the same steps with a new context.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.util.Log;

import com.lanvivik.actionlog.activity.MainActivity;

public final class BacklogListAdapter_ extends BacklogListAdapter {
    private Context context_;

    private BacklogListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static BacklogListAdapter_ getInstance_(Context context) {
        return new BacklogListAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("BacklogListAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
