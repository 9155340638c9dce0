/*
 * Shows a meeting task as a row whose name and description collapse to single lines or expand to
 * full text, and whose switch marks the meeting complete. Completing saves the COMPLETE status
 * through TaskRepository and queues a pending meeting record. It then starts the send task,
 * removes the row through the adapter control and shows a confirmation snackbar. bind needs the
 * view fields to be filled first, which TaskMeetingView_.build does.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.service.SendPendingsTask;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EViewGroup(R.layout.task_meeting)
public class TaskMeetingView extends TaskItemView {

    @ViewById
    ImageView arrow;
    @ViewById
    TextView description;
    @ViewById
    ImageView icon;
    @ViewById
    RelativeLayout iconContainer;
    @ViewById
    RelativeLayout statusBar;
    @ViewById
    TextView name;
    @ViewById
    RelativeLayout firstLine;
    @ViewById
    SwitchCompat completeButton;

    @DrawableRes(R.drawable.arrow_down_float)
    Drawable arrowDown;
    @DrawableRes(R.drawable.arrow_up_float)
    Drawable arrowUp;

    /**
     * The task from the last bind; completeButton reads and updates it.
     */
    Task task;

    @Bean
    SendPendingsTask sendPendingsTask;

    public TaskMeetingView(Context context) {
        super(context);
    }

    @Override
    public void bind (Task task, Boolean selected){
        iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
        icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorShadeDark), PorterDuff.Mode.SRC_ATOP);
        this.task = task;
        name.setText(task.getName());
        description.setText(task.getDescription());
        // selected is unboxed here, so it must not be null.
        if (selected) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * The adapter control is stored first, so complete() can reach it once the row has been bound
     * this way.
     */
    public void bind (Task task, Boolean selected, ListAdapterControl adapterControl) {
        this.adapterControl = adapterControl;
        bind(task, selected);
    }

    public void expand() {
        name.setSingleLine(false);
        description.setSingleLine(false);
        arrow.setImageDrawable(arrowUp);
    }

    public void collapse(){
        name.setSingleLine(true);
        description.setSingleLine(true);
        arrow.setImageDrawable(arrowDown);
    }

    void inProgress() {
    }

    void complete() {
        // Needs adapterControl to have been set through the three-argument bind, otherwise this
        // call has no target.
        adapterControl.removeFromList(task);
    }

    @CheckedChange
    void completeButton(boolean isChecked) {
        // The switch cannot be turned back off once a meeting is completed
        if (!isChecked) {
            // setChecked(true) fires the checked-change listener again, so this method is
            // re-entered with isChecked true.
            completeButton.setChecked(true);
        }
        // Saves only when no status is attached or the meeting is not COMPLETE yet. It persists
        // the task before queuing the pending meeting record and starting the send, and only then
        // removes the row.
        if (task.getStatus() == null || task.getStatusId() != TaskStatus.COMPLETE.getStatus()) {
            // The COMPLETE constant is widened to long to match the status id setter.
            task.setStatusId((long) TaskStatus.COMPLETE.getStatus());
            TaskRepository.update(context, task);
            PendingRepository.insertMeeting(context, task);
            sendPendingsTask.start(null);
            complete();
            Snackbar.make(this, context.getString(R.string.msg_success_save), Snackbar.LENGTH_SHORT).show();
        }
    }
}
