/*
 * Extends MainActivity to supply its preferences, its AppRefreshTask, its views, its options menu,
 * the handling of request code 1 and a main-thread setOnThread. Before the base onCreate, init_
 * creates the preferences and either takes the refresh task and onThread flag from the previous
 * instance or gets a new task. Setting activity_main triggers onViewChanged, which finds the
 * pager, tabs, progress bar and toolbar and then calls afterViews. The task and flag are packed on
 * a configuration change so the next instance carries on with the same refresh.
 */
package com.lanvivik.actionlog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.service.AppRefreshTask;
import com.lanvivik.actionlog.service.AppRefreshTask_;
import com.lanvivik.actionlog.util.MyPrefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper Handler on which the posted setOnThread updates run.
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
        // Setting the layout notifies this activity, which binds the views and runs afterViews.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate so the base class can read preferences as soon as it
        // starts.
        myPrefs = new MyPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // After a configuration change the running refresh task and the onThread flag come back
        // from the old instance; the task is rebound to this activity so its callbacks land here.
        MainActivity_.NonConfigurationInstancesHolder nonConfigurationInstance = ((MainActivity_.NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        // super is called directly because the override below returns only the inner object, not
        // this holder.
        if (nonConfigurationInstance != null) {
            onThread = nonConfigurationInstance.onThread;
            appRefreshTask = nonConfigurationInstance.appRefreshTask;
            ((AppRefreshTask_) appRefreshTask).rebind(this);
        } else {
            // On a fresh start a new task instance is obtained with this activity as its context.
            appRefreshTask = AppRefreshTask_.getInstance_(this);
        }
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        tabs = ((TabLayout) hasViews.findViewById(R.id.tabs));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        toolBar = ((Toolbar) hasViews.findViewById(R.id.toolBar));
        // afterViews runs only after all four view fields are set; none of these views gets a
        // click handler here.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        // The menu_main items are already added; the superclass result decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hands back only what the superclass retained, never the holder below.
     */
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        MainActivity_.NonConfigurationInstancesHolder nonConfigurationInstance = ((MainActivity_.NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        if (nonConfigurationInstance == null) {
            return null;
        }
        return nonConfigurationInstance.superNonConfigurationInstance;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        MainActivity_.NonConfigurationInstancesHolder nonConfigurationInstanceState_ = new MainActivity_.NonConfigurationInstancesHolder();
        // The superclass's own retained object rides inside the holder, and the
        // getLastCustomNonConfigurationInstance override returns it unwrapped.
        nonConfigurationInstanceState_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstanceState_.onThread = onThread;
        nonConfigurationInstanceState_.appRefreshTask = appRefreshTask;
        return nonConfigurationInstanceState_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; a result with request code 2, for example, falls through
        // the switch and nothing beyond the superclass call runs.
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, RESULT_CANCELED included, reaches onResult.
        switch (requestCode) {
            case 1:
                onResult();
                break;
        }
    }

    /**
     * Always posted, even from the UI thread: onThread changes when the post runs, not when this
     * returns.
     */
    @Override
    public void setOnThread(final boolean onThread) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs the base setter; calling setOnThread here would
                // post again without end.
                MainActivity_.super.setOnThread(onThread);
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * start() comes here with -1; only an activity context can get a result back.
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

    private static class NonConfigurationInstancesHolder {

        public Object superNonConfigurationInstance;
        public AppRefreshTask appRefreshTask;
        /**
         * A primitive boolean, so init_ restores a plain true or false.
         */
        public boolean onThread;

    }

}
