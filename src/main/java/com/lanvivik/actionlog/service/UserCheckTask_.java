/*
 * Gives a UserCheckTask its REST client and context from one Android context, and runs the
 * parent's doInBackground on the BackgroundExecutor, so start returns before the request finishes.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;

import com.lanvivik.actionlog.ws.RestClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class UserCheckTask_
    extends UserCheckTask
{

    private Context context_;

    private UserCheckTask_(Context context) {
        context_ = context;
        init_();
    }

    public static UserCheckTask_ getInstance_(Context context) {
        return new UserCheckTask_(context);
    }

    private void init_() {
        restClient = new RestClient_(context_);
        context = context_;
    }

    /**
     * Swaps in a new context and a fresh RestClient_. A queued run reads both fields when it
     * executes, not when it was queued.
     */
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
                    UserCheckTask_.super.doInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
