/*
 * Subclass that inflates the task_form layout into a FormView and fills its view fields. build
 * creates an instance and calls onFinishInflate on it. The first such call inflates the layout and
 * fires the notifier, which calls onViewChanged to find each child by id. The constructor
 * registers the view with its own notifier by swapping that notifier in and then restoring the
 * previous one.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormView_ extends FormView
        implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes sure repeated calls to onFinishInflate inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;

    public FormView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The child view fields are set only inside onFinishInflate, so bind needs an instance made
     * through build.
     */
    public static FormView build(Context context) {
        FormView_ instance = new FormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.task_form, this);
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered with this view's notifier, and the previous global notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.findViewById(R.id.name));
        iconContainer = ((RelativeLayout) hasViews.findViewById(R.id.iconContainer));
        statusBar = ((RelativeLayout) hasViews.findViewById(R.id.statusBar));
        description = ((TextView) hasViews.findViewById(R.id.description));
        completeButton = ((SwitchCompat) hasViews.findViewById(R.id.completeButton));
        firstLine = ((RelativeLayout) hasViews.findViewById(R.id.firstLine));
        icon = ((ImageView) hasViews.findViewById(R.id.icon));
    }
}
