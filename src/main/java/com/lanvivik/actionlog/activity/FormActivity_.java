/*
 * Extends FormActivity to supply its intent extras, retained state, views, click handlers and the
 * call to afterViews. onCreate registers this activity with its own view-change notifier and loads
 * sendPendingsTask, any retained answers and page, and the routineId and formId extras before the
 * base onCreate runs. Setting the layout then triggers onViewChanged, which finds the views, wires
 * the previous and next buttons and calls afterViews. On a configuration change the answer map and
 * page are packed into a holder that the next instance unpacks in init_.
 */
package com.lanvivik.actionlog.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.model.Answer;
import com.lanvivik.actionlog.service.SendPendingsTask_;
import com.lanvivik.actionlog.widget.NoSwipingViewPager;

import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormActivity_
    extends FormActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String ROUTINE_ID_EXTRA = "routineId";
    public final static String FORM_ID_EXTRA = "formId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ current and returns the old one, so the
        // registration inside init_ lands on this activity's notifier; the old one is put back
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the base class already sees the task, retained state
        // and extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies this activity, which binds the views and runs AfterViews.
        setContentView(R.layout.activity_form);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        sendPendingsTask = SendPendingsTask_.getInstance_(this);
        // The answers and the page survive a configuration change; AfterViews only creates the
        // map when nothing came back.
        FormActivity_.NonConfigurationInstancesHolder nonConfigurationInstance = ((FormActivity_.NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        // super is called directly because the override below unwraps the holder; null means a
        // fresh start with nothing retained.
        if (nonConfigurationInstance != null) {
            answerMap = nonConfigurationInstance.answerMap;
            position = nonConfigurationInstance.position;
        }
        // Extras are read on every creation, recreations included, so routineId and formId always
        // come from the intent.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the layout is set, so the lookups in onViewChanged find
        // the views.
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

    public static FormActivity_.IntentBuilder_ intent(Context context) {
        return new FormActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks; the button listeners below are
        // attached only when their button exists.
        viewPager = ((NoSwipingViewPager) hasViews.findViewById(R.id.viewPager));
        fragmentContainer = ((FrameLayout) hasViews.findViewById(R.id.fragmentContainer));
        previous = ((Button) hasViews.findViewById(R.id.previous));
        toolBar = ((Toolbar) hasViews.findViewById(R.id.toolBar));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        next = ((Button) hasViews.findViewById(R.id.next));
        if (previous != null) {
            previous.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    previous();
                }

            }
            );
        }
        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    next();
                }

            }
            );
        }
        // afterViews runs last, when every view field and both click handlers are in place.
        afterViews();
    }

    /**
     * Hands back only what the superclass retained, never the holder below.
     */
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        FormActivity_.NonConfigurationInstancesHolder nonConfigurationInstance = ((FormActivity_.NonConfigurationInstancesHolder) super.getLastCustomNonConfigurationInstance());
        if (nonConfigurationInstance == null) {
            return null;
        }
        return nonConfigurationInstance.superNonConfigurationInstance;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        FormActivity_.NonConfigurationInstancesHolder nonConfigurationInstanceState_ = new FormActivity_.NonConfigurationInstancesHolder();
        // The superclass's own retained object rides inside the holder so
        // getLastCustomNonConfigurationInstance can return it unwrapped.
        nonConfigurationInstanceState_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstanceState_.answerMap = answerMap;
        nonConfigurationInstanceState_.position = position;
        return nonConfigurationInstanceState_;
    }

    /**
     * A missing extra leaves its field at 0, which AfterViews reads as "not given".
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ROUTINE_ID_EXTRA)) {
                routineId = extras_.getLong(ROUTINE_ID_EXTRA);
            }
            if (extras_.containsKey(FORM_ID_EXTRA)) {
                formId = extras_.getLong(FORM_ID_EXTRA);
            }
        }
    }

    /**
     * Chained calls put typed extras on the intent, e.g.
     * intent(context).routineId(3).startForResult(1) stores the long 3 under "routineId", which
     * injectExtras_ reads back into routineId.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FormActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, FormActivity_.class);
        }

        /**
         * Only an activity context gets the result back (a routine's form reports to MainActivity
         * with request code 1); any other context just starts the form.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                ContextCompat.startActivity(context, intent, lastOptions);
            }
        }

        public FormActivity_.IntentBuilder_ routineId(long routineId) {
            return super.extra(ROUTINE_ID_EXTRA, routineId);
        }

        public FormActivity_.IntentBuilder_ formId(long formId) {
            return super.extra(FORM_ID_EXTRA, formId);
        }

    }

    private static class NonConfigurationInstancesHolder {

        public Object superNonConfigurationInstance;
        public Map<Long, Answer> answerMap;
        /**
         * An Integer, so a retained null page stays null instead of becoming 0.
         */
        public Integer position;

    }

}
