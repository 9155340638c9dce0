/*
 * Builds a meeting row by inflating the task_meeting layout into itself and connecting its switch
 * to completeButton in TaskMeetingView. The constructor runs init_, which makes this instance's
 * notifier current and registers the instance. It then loads the arrow drawables and the
 * send-pendings instance before restoring the previous notifier. build calls onFinishInflate,
 * which inflates once and notifies, so onViewChanged fills the view fields from the inflated
 * children.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.service.SendPendingsTask_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskMeetingView_ extends TaskMeetingView
    implements OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from adding the layout a second time if it is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TaskMeetingView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a row with its children already attached and its fields filled; bind on
     * TaskMeetingView depends on those fields.
     */
    public static TaskMeetingView build(Context context) {
        TaskMeetingView_ instance = new TaskMeetingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.task_meeting, this);
            // Runs after inflation so the id lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored at the end, so only this instance's notifier receives
        // the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        arrowDown = resources_.getDrawable(R.drawable.arrow_down_float);
        arrowUp = resources_.getDrawable(R.drawable.arrow_up_float);
        // Set before inflation, so completeButton can start the send task as soon as the switch
        // changes.
        sendPendingsTask = SendPendingsTask_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        arrow = ((ImageView) hasViews.findViewById(R.id.arrow));
        iconContainer = ((RelativeLayout) hasViews.findViewById(R.id.iconContainer));
        completeButton = ((SwitchCompat) hasViews.findViewById(R.id.completeButton));
        description = ((TextView) hasViews.findViewById(R.id.description));
        icon = ((ImageView) hasViews.findViewById(R.id.icon));
        statusBar = ((RelativeLayout) hasViews.findViewById(R.id.statusBar));
        name = ((TextView) hasViews.findViewById(R.id.name));
        firstLine = ((RelativeLayout) hasViews.findViewById(R.id.firstLine));
        // The listener is attached only when the layout has a completeButton; otherwise switch
        // changes reach no handler.
        if (completeButton != null) {
            completeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Passes the new checked state on; the switch itself is reached through the
                    // completeButton field.
                    completeButton(checked);
                }

            }
            );
        }
    }

}
