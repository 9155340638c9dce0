/*
 * Expandable backlog row where the user can change a task's status, add a comment and reschedule
 * the task. The long bind sets up the tints, the status spinner and the saved status, then calls
 * the short bind to fill the name and description and expand or collapse. Saving writes the task,
 * queues a pending action and starts sending pendings. A schedule result from the dialog does the
 * same for the reminder date. comment and selectedStatus carry state between the text, spinner and
 * save handlers.
 */
package com.lanvivik.actionlog.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Status;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.fragment.TaskScheduleDialogFragment;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.PeriodicityType;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.service.SendPendingsTask;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EViewGroup(R.layout.task_action)
public class TaskActionView extends TaskItemView implements TaskScheduleResult {
    @ViewById
    RelativeLayout actionLine;
    @DrawableRes(R.drawable.arrow_up_float)
    Drawable arrowUp;
    @DrawableRes(R.drawable.arrow_down_float)
    Drawable arrowDown;
    @ViewById
    TextView description;
    @ViewById
    TextView name;
    @ViewById
    RelativeLayout scheduleContainer;
    @ViewById
    Button save;
    @ViewById
    EditText commentary;
    @ViewById
    CustomTextInputLayout commentary_text_input_layout;
    @ViewById
    Spinner statusSpinner;
    @ViewById
    RelativeLayout statusBar;
    @ViewById
    ImageView arrow;
    @ViewById
    RelativeLayout iconContainer;
    @ViewById
    ImageView icon;
    @Bean
    SendPendingsTask sendPendingsTask;
    /**
     * Mirrors the commentary field through commentary() and is cleared after a successful save.
     */
    private String comment;
    private Task task;
    /**
     * Last loaded or saved status. It is compared with the spinner's choice to detect a change and
     * to block a move back to NOT_STARTED.
     */
    private Status selectedStatus;
    private TaskScheduleDialogFragment scheduleDialog;
    private FragmentManager fm;

    public TaskActionView(Context context) {
        super(context);
    }

    @Override
    public void bind(Task task, Boolean selected) {
        this.task = task;
        this.name.setText(task.getName());
        // Example: the formatted date, then " - ", then the task description.
        String description = Utils.dateToStringView(context, task.getDate()).concat(" - ").concat(task.getDescription());
        this.description.setText(description);
        if (selected)
            expand();
        else
            collapse();
    }

    /**
     * adapterControl and fm are stored for the later schedule and save callbacks. The short bind
     * runs last, so expand, which opens the spinner, only happens after the spinner has its
     * adapter and selection.
     */
    public void bind(Task task, Boolean selected, List<Status> statusList, FragmentManager fm, ListAdapterControl adapterControl) {
        this.adapterControl = adapterControl;
        this.fm = fm;
        iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
        icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorShadeDark), PorterDuff.Mode.SRC_ATOP);
        statusBar.setVisibility(INVISIBLE);
        commentary.setText(comment);
        StatusSpinnerAdapter adapter = new StatusSpinnerAdapter(context, R.layout.status_spinner_item, statusList);
        statusSpinner.setAdapter(adapter);
        Status status = null;
        // Finds the status whose id matches the task's status id. If none matches, status stays
        // null and the spinner keeps its default selection.
        for (Status exist : statusList) {
            if (exist.getId() == task.getStatusId()) {
                status = exist;
                break;
            }
        }
        selectedStatus = status;
        // A matching status with id 0 is not selected in the spinner and is never treated as in
        // progress.
        if (status != null && status.getId() != 0) {
            statusSpinner.setSelection(adapter.getPosition(status));
            if (status.getId() == TaskStatus.IN_PROGRESS.getStatus()) {
                inProgress();
            }
        }
        toSchedule();
        bind(task, selected);
    }

    private void toSchedule() {
        scheduleContainer.setVisibility(VISIBLE);
        scheduleContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), PorterDuff.Mode.SRC_ATOP);
    }

    @Click
    void scheduleContainer() {
        // A new dialog is shown only when there is none yet or the last one is not visible, so
        // repeated taps do not stack dialogs.
        if (scheduleDialog == null || !scheduleDialog.isVisible()) {
            // The task's periodicity type is used as an index into the enum's declaration order.
            scheduleDialog = TaskScheduleDialogFragment.newInstance(task.getDate(), PeriodicityType.values()[task.getPeriodicityType()], this);
            scheduleDialog.show(fm, null);
        }
    }

    @Override
    public void resultSchedule(Date scheduleDate) {
        // The previous reminder is read before it is overwritten, because it decides which refresh
        // path runs at the end.
        Date current = task.getReminderDate();

        PendingRepository.insertScheduleAction(context, task, scheduleDate);
        task.setReminderDate(scheduleDate);
        // Choosing a date turns a schedulable periodicity into its plain form: WEEKLY_SCHEDULABLE
        // becomes WEEKLY and MONTHLY_SCHEDULABLE becomes MONTHLY. Other types are kept.
        if (task.getPeriodicityType() == PeriodicityType.WEEKLY_SCHEDULABLE.getType())
            task.setPeriodicityType(PeriodicityType.WEEKLY.getType());
        else if (task.getPeriodicityType() == PeriodicityType.MONTHLY_SCHEDULABLE.getType())
            task.setPeriodicityType(PeriodicityType.MONTHLY.getType());
        TaskRepository.update(context, task);
        sendPendingsTask.start(null);
        Snackbar.make(adapterControl.getParentView(), context.getString(R.string.msg_success_save), Snackbar.LENGTH_SHORT).show();

        // An unchanged date, either both null or equal, calls refreshList; a changed one calls
        // reset. Example: an old reminder of null and a new date leads to reset.
        if (current == scheduleDate || (current != null && current.equals(scheduleDate)))
            adapterControl.refreshList();
        else
            adapterControl.reset();
    }

    @TextChange
    void commentary() {
        // Keeps comment in step with the field on every text change.
        comment = commentary.getText().toString();
    }

    @ItemSelect
    void statusSpinner(boolean selected, int position) {
        // The spinner's choice is written straight into the in-memory task; it is persisted only
        // by save or resultSchedule.
        Status status = (Status) statusSpinner.getSelectedItem();
        task.setStatus(status);
    }

    @Override
    void complete() {
        // Hands the finished task to the adapter control, which takes it out of the list.
        adapterControl.removeFromList(task);
    }

    @Override
    void inProgress() {
        statusBar.setVisibility(VISIBLE);
        statusBar.setBackgroundColor(getResources().getColor(R.color.yellowInProgress));
        iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.yellowInProgress), PorterDuff.Mode.SRC_ATOP);
    }

    @Click
    void save() {
        if (validate()) {
            // There is nothing to save when the chosen status equals the last saved one and the
            // comment is empty or null.
            if (selectedStatus != null && task.getStatus().getId() == selectedStatus.getId() && ("".equals(comment) || comment == null)) {
                Snackbar.make(this, context.getString(R.string.err_no_updates), Snackbar.LENGTH_SHORT).show();
            } else {
                // The new status becomes the baseline for the next save and for validation.
                selectedStatus = task.getStatus();
                TaskRepository.update(context, task);
                PendingRepository.insertAction(context, task, comment);
                sendPendingsTask.start(null);
                Snackbar.make(this, context.getString(R.string.msg_success_save), Snackbar.LENGTH_SHORT).show();
                collapse();
                // Clearing the field also fires commentary(); comment is set to empty again right
                // after.
                commentary.setText("");
                comment = "";
                // A complete task leaves the list through complete(), and an in-progress task is
                // tinted yellow. Other statuses leave the current tints as they are.
                if (TaskStatus.COMPLETE.getStatus() == task.getStatusId()) {
                    complete();
                } else if (TaskStatus.IN_PROGRESS.getStatus() == task.getStatusId()) {
                    inProgress();
                }
            }
        } else {
            Snackbar.make(this, context.getString(R.string.err_invalid_form), Snackbar.LENGTH_SHORT).show();
        }
    }

    private boolean validate() {
        boolean valid = true;
        // Rejects NOT_STARTED when the last saved status is past it.
        // selectedStatus must not be null whenever that item is chosen.
        if (statusSpinner.getSelectedItemId() == TaskStatus.NOT_STARTED.getStatus()
                && selectedStatus.getId() > TaskStatus.NOT_STARTED.getStatus())
            valid = false;
        return valid;
    }

    @Override
    public void expand() {
        name.setSingleLine(false);
        description.setSingleLine(false);
        arrow.setImageDrawable(arrowUp);
        save.setVisibility(VISIBLE);
        statusSpinner.setVisibility(VISIBLE);
        commentary_text_input_layout.setVisibility(VISIBLE);
        // Opens the status dropdown as soon as the row expands.
        statusSpinner.performClick();
    }

    @Override
    public void collapse() {
        name.setSingleLine(true);
        description.setSingleLine(true);
        arrow.setImageDrawable(arrowDown);
        save.setVisibility(GONE);
        statusSpinner.setVisibility(GONE);
        commentary_text_input_layout.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentary.getWindowToken(), 0);
    }
}
