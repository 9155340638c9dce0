/*
 * Subclass that sets the rest client and context by hand and runs doInBackground as a
 * BackgroundExecutor job; each getInstance_ call builds a new object.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;

import com.lanvivik.actionlog.ws.RestClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class SendPendingsTask_
    extends SendPendingsTask
{

    private Context context_;

    private SendPendingsTask_(Context context) {
        context_ = context;
        init_();
    }

    public static SendPendingsTask_ getInstance_(Context context) {
        return new SendPendingsTask_(context);
    }

    private void init_() {
        restClient = new RestClient_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void doInBackground() {
        // No delay and the serial key sending, so these jobs run one at a time in the order they
        // were submitted.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "sending") {


            @Override
            public void execute() {
                try {
                    SendPendingsTask_.super.doInBackground();
                } catch (Throwable e) {
                    // Errors from the job go to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
