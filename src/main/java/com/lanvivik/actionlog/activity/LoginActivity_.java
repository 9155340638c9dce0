/*
 * Extends LoginActivity to call afterViews once the layout is set and to move startFragment onto
 * the main thread. onCreate registers this activity with its own view-change notifier around the
 * base onCreate; setting activity_login then triggers onViewChanged, which calls afterViews.
 * startFragment hands each replacement to a main-looper Handler, which later runs the base
 * version.
 */
package com.lanvivik.actionlog.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.lanvivik.actionlog.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * startFragment.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ makes the registration in init_ attach to this
        // activity; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies this activity, which runs afterViews.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view fields are bound here, so a layout change only runs afterViews.
        afterViews();
    }

    /**
     * Always posted, even from the UI thread, so the fragment is replaced after the caller
     * returns.
     */
    @Override
    public void startFragment(final Fragment fragment) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs the base version; calling startFragment here would
                // post again without end.
                LoginActivity_.super.startFragment(fragment);
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * start() comes here with -1. A context that is not an activity (the application context
         * at logout) cannot get a result, so it just starts the activity and needs
         * FLAG_ACTIVITY_NEW_TASK.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                ContextCompat.startActivity(context, intent, lastOptions);
            }
        }

    }

}
