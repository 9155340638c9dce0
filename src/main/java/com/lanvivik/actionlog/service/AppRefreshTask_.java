/*
 * Subclass that wires the injected fields by hand and moves doInBackground onto
 * BackgroundExecutor; each getInstance_ call returns a new, fully wired object.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;

import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.ws.RestClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class AppRefreshTask_
    extends AppRefreshTask
{

    private Context context_;

    private AppRefreshTask_(Context context) {
        context_ = context;
        init_();
    }

    public static AppRefreshTask_ getInstance_(Context context) {
        return new AppRefreshTask_(context);
    }

    /**
     * Sets each dependency from context_, including a new SendPendingsTask_, so the refresh chain
     * can run; rebind repeats this with another context.
     */
    private void init_() {
        myPrefs = new MyPrefs_(context_);
        sendPendingsTask = SendPendingsTask_.getInstance_(context_);
        restClient = new RestClient_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void doInBackground() {
        // The id is APP_REFRESH_TASK, as in @Background, so the job can be cancelled by that id.
        // It runs with no delay and no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task(APP_REFRESH_TASK, 0, "") {


            @Override
            public void execute() {
                try {
                    AppRefreshTask_.super.doInBackground();
                } catch (Throwable e) {
                    // Anything thrown inside the job goes to the default uncaught-exception
                    // handler instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
