/*
 * Subclass that supplies the root context for FormsListAdapter. It sets activity only when the
 * context is a MainActivity and logs a warning otherwise. It then calls initAdapter. rebind
 * repeats the same steps for a new context.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.util.Log;

import com.lanvivik.actionlog.activity.MainActivity;

public final class FormsListAdapter_ extends FormsListAdapter {
    private Context context_;

    private FormsListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FormsListAdapter_ getInstance_(Context context) {
        return new FormsListAdapter_(context);
    }

    private void init_() {
        if (context_ instanceof MainActivity) {
            activity = ((MainActivity) context_);
        } else {
            Log.w("FormsListAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
        }
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
