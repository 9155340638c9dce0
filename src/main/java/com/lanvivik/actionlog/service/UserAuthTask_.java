/*
 * Gives a UserAuthTask its preference storage, REST client and context from one Android context,
 * and moves its doInBackground work off the calling thread onto the BackgroundExecutor.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;

import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.ws.RestClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class UserAuthTask_
    extends UserAuthTask
{

    private Context context_;

    private UserAuthTask_(Context context) {
        context_ = context;
        init_();
    }

    public static UserAuthTask_ getInstance_(Context context) {
        return new UserAuthTask_(context);
    }

    /**
     * Replaces all three inherited collaborators, so after a rebind none of them still refers to
     * the old context.
     */
    private void init_() {
        myPrefs = new MyPrefs_(context_);
        restClient = new RestClient_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void doInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserAuthTask_.super.doInBackground();
                } catch (final Throwable e) {
                    // Failures in the parent's work go to the default uncaught-exception handler
                    // on the worker thread, not back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
