/*
 * Subclass that inflates the task_routine layout into the row, looks up its child views, and
 * connects their click and checked-change listeners to the handler methods of TaskRoutineView. The
 * constructor runs init_, which loads the arrow drawables and the SendPendingsTask instance. build
 * then triggers inflation, which notifies onViewChanged so it can assign the view fields.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.service.SendPendingsTask_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskRoutineView_ extends TaskRoutineView implements OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TaskRoutineView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Rows created in code are not inflated from XML, so build calls onFinishInflate itself to
	 * load the layout and wire the views.
	 */
	public static TaskRoutineView build(Context context) {
		TaskRoutineView_ instance = new TaskRoutineView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps the layout from being inflated twice if onFinishInflate is called again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.task_routine, this);
			onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this view's notifier so the listener registration binds to it, and restores the
		// previous notifier at the end.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		Resources resources_ = getContext().getResources();
		arrowDown = resources_.getDrawable(R.drawable.arrow_down_float);
		arrowUp = resources_.getDrawable(R.drawable.arrow_up_float);
		sendPendingsTask = SendPendingsTask_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		name = (TextView) hasViews.findViewById(R.id.name);
		arrow = (ImageView) hasViews.findViewById(R.id.arrow);
		formContainer = (RelativeLayout) hasViews.findViewById(R.id.formContainer);
		firstLine = (RelativeLayout) hasViews.findViewById(R.id.firstLine);
		icon = (ImageView) hasViews.findViewById(R.id.icon);
		scheduleContainer = (RelativeLayout) hasViews.findViewById(R.id.scheduleContainer);
		completeButton = (SwitchCompat) hasViews.findViewById(R.id.completeButton);
		statusBar = (RelativeLayout) hasViews.findViewById(R.id.statusBar);
		description = (TextView) hasViews.findViewById(R.id.description);
		iconContainer = (RelativeLayout) hasViews.findViewById(R.id.iconContainer);
		// Each listener is attached only when its view id exists in the layout.
		if (formContainer != null) {
			formContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TaskRoutineView_.this.formContainer();
				}
			});
		}
		if (scheduleContainer != null) {
			scheduleContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TaskRoutineView_.this.scheduleContainer();
				}
			});
		}
		if (completeButton != null) {
			completeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					TaskRoutineView_.this.completeButton(isChecked);
				}
			});
		}
	}

}
