/*
 * Renders one routine task as a list row and handles its three actions: the completion switch, the
 * schedule button and the form button. bind fills in the text, picks expanded or collapsed lines,
 * applies the finished styling, and shows either the schedule button or the form button in place
 * of the switch. Each action saves the task through TaskRepository, queues a pending record
 * through PendingRepository, starts sendPendingsTask, and then tells adapterControl to refresh or
 * reset the list. The four-argument bind must run before the schedule flow, because that flow
 * needs fm and adapterControl.
 */
package com.lanvivik.actionlog.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.activity.FormActivity_;
import com.lanvivik.actionlog.fragment.TaskScheduleDialogFragment;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.PeriodicityType;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.service.SendPendingsTask;
import com.lanvivik.actionlog.util.Utils;

import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EViewGroup(R.layout.task_routine)
public class TaskRoutineView extends TaskItemView implements TaskScheduleResult {

	@ViewById
	RelativeLayout scheduleContainer;
	@ViewById
	RelativeLayout statusBar;
	@ViewById
	RelativeLayout formContainer;
	@ViewById
	ImageView arrow;
	@ViewById
	RelativeLayout firstLine;
	@ViewById
	TextView description;
	@ViewById
	RelativeLayout iconContainer;
	@ViewById
	ImageView icon;
	@ViewById
	TextView name;
	@ViewById
	SwitchCompat completeButton;

	@DrawableRes(R.drawable.arrow_down_float)
	Drawable arrowDown;
	@DrawableRes(R.drawable.arrow_up_float)
	Drawable arrowUp;

	@Bean
	SendPendingsTask sendPendingsTask;

	Task task;

	public static final int REQUEST_CODE_FORM = 1;

	private FragmentManager fm;
	private TaskScheduleDialogFragment scheduleDialog;

	public TaskRoutineView(Context context) {
		super(context);
	}

	/**
	 * Stores the fragment manager and the list control that the click handlers use later, then
	 * binds the task.
	 */
	public void bind(Task task, Boolean selected, FragmentManager fm, ListAdapterControl adapterControl) {
		this.adapterControl = adapterControl;
		this.fm = fm;
		bind(task, selected);
	}

	@Override
	public void bind(final Task task, Boolean selected) {

		// complete() turns the icon container green, so bind first resets it to the neutral color
		// for a task that is not finished.
		iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), android.graphics.PorterDuff.Mode.SRC_ATOP);

		icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorShadeDark), android.graphics.PorterDuff.Mode.SRC_ATOP);

		this.task = task;

		name.setText(task.getName());
		description.setText(task.getDescription());

		if(selected){
			expand();
		}else{
			collapse();
		}

		Long statusId = task.getStatusId();

		// A null status counts as not finished.
		if (statusId != null && statusId == TaskStatus.FINISHED.getStatus()) {
			complete();
		}

		// Schedulable weekly or monthly routines take precedence, so a task that is schedulable
		// and also has a form shows only the schedule button.
		if(task.getPeriodicityType() == PeriodicityType.WEEKLY_SCHEDULABLE.getType() || task.getPeriodicityType() == PeriodicityType.MONTHLY_SCHEDULABLE.getType()){
			toSchedule();
		}else if(task.getForm() != null){
			hasForm();
		}

	}


	private void toSchedule(){
		completeButton.setVisibility(View.INVISIBLE);
		scheduleContainer.setVisibility(View.VISIBLE);
		scheduleContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), android.graphics.PorterDuff.Mode.SRC_ATOP);
	}


	@Click
	void scheduleContainer(){

		// Skips opening a second dialog while the previous one is still visible.
		if(scheduleDialog == null || !scheduleDialog.isVisible()) {
			// Indexes values() directly, so this assumes the stored periodicity value equals the
			// ordinal of its PeriodicityType constant.
			scheduleDialog = TaskScheduleDialogFragment.newInstance(task.getDate(), PeriodicityType.values()[task.getPeriodicityType()], this);
			scheduleDialog.show(fm, null);
		}

	}


	@Override
	public void resultSchedule(Date selected) {

		// Queues the chosen date as a pending record before the task itself is changed.
		PendingRepository.insertScheduleRoutine(context, task, selected);

		Date current = task.getDate();
		task.setDate(selected);

		// Once a schedulable type becomes its plain weekly or monthly type, the next bind no
		// longer shows the schedule button.
		if(task.getPeriodicityType() == PeriodicityType.WEEKLY_SCHEDULABLE.getType()) {
			task.setPeriodicityType(PeriodicityType.WEEKLY.getType());
		}else{
			if(task.getPeriodicityType() == PeriodicityType.MONTHLY_SCHEDULABLE.getType()) {
				task.setPeriodicityType(PeriodicityType.MONTHLY.getType());
			}
		}

		TaskRepository.update(context, task);

		sendPendingsTask.start(null);

		Snackbar.make(adapterControl.getParentView(), context.getString(R.string.msg_success_save), Snackbar.LENGTH_SHORT).show();

		// The identity check covers both dates being null, and equals covers two equal dates. An
		// unchanged date only refreshes the list, while a new date resets it.
		if(current == selected || (current != null && current.equals(selected))){
			adapterControl.refreshList();
		}else{
			adapterControl.reset();
		}

	}


	private void hasForm(){
		completeButton.setVisibility(View.INVISIBLE);
		formContainer.setVisibility(View.VISIBLE);
		formContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), android.graphics.PorterDuff.Mode.SRC_ATOP);
	}

	@Click
	void formContainer(){

		// Finished routines don't reopen their form; a null status counts as not finished.
		if(task.getStatusId() == null || task.getStatusId() != TaskStatus.FINISHED.getStatus()) {
			FormActivity_.intent(context).routineId(task.getId()).formId(task.getFormId())
					.startForResult(REQUEST_CODE_FORM);
		}

	}

	@Override
	void complete(){

		statusBar.setVisibility(View.VISIBLE);
		statusBar.setBackgroundColor(getResources().getColor(R.color.greenComplete));
		iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.greenComplete), android.graphics.PorterDuff.Mode.SRC_ATOP);
		icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorShadeDark), android.graphics.PorterDuff.Mode.SRC_ATOP);
		firstLine.removeView(completeButton);
		// The checked-change listener stays attached, so checking an unchecked switch calls
		// completeButton(true). That call returns early because the status is already finished.
		completeButton.setChecked(true);
		firstLine.addView(completeButton);
	}


	@CheckedChange
	void completeButton(boolean isChecked){

		// Runs on every uncheck, but on a check only when the task is not already finished. This
		// stops complete() from saving the same status again when it sets the switch.
		if(!isChecked || task.getStatusId() == null || task.getStatusId() != TaskStatus.FINISHED.getStatus()) {

			if (isChecked) {
				task.setStatusId(Long.valueOf(TaskStatus.FINISHED.getStatus()));
			} else {
				task.setStatusId(Long.valueOf(TaskStatus.PENDING.getStatus()));
			}

			TaskRepository.update(context, task);

			PendingRepository.insertRoutine(context, task);
			sendPendingsTask.start(null);

			// The row is restyled here only while online. Offline, the status is still saved and
			// queued, and the list is still refreshed below.
			if (Utils.isOnline(context)) {
				if (task.getStatusId() == TaskStatus.FINISHED.getStatus()) {
					complete();
				} else {
					inProgress();
				}
			}

			Snackbar.make(adapterControl.getParentView(), context.getString(R.string.msg_success_save), Snackbar.LENGTH_SHORT).show();
			adapterControl.refreshList();
		}
	}


	/**
	 * Expanded rows let the name and description wrap and show the up arrow. collapse restores
	 * single lines and the down arrow.
	 */
	@Override
	public void expand(){
		name.setSingleLine(false);
		description.setSingleLine(false);
		arrow.setImageDrawable(arrowUp);
	}

	@Override
	public void collapse(){
		name.setSingleLine(true);
		description.setSingleLine(true);
		arrow.setImageDrawable(arrowDown);
	}


	@Override
	void inProgress(){
		statusBar.setVisibility(View.INVISIBLE);
		iconContainer.getBackground().setColorFilter(getResources().getColor(R.color.windowBackground), android.graphics.PorterDuff.Mode.SRC_ATOP);
		icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorShadeDark), android.graphics.PorterDuff.Mode.SRC_ATOP);
		firstLine.removeView(completeButton);
		// Setting false on a switch that is already unchecked, as after a user uncheck, does not
		// fire the checked-change listener.
		completeButton.setChecked(false);
		firstLine.addView(completeButton);
	}

}
