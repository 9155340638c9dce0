/*
 * Builds a task-action row by inflating the task_action layout into itself, then storing its child
 * views in fields inherited from TaskActionView and routing their events to that class's handlers.
 * The constructor runs init_, which makes this instance's notifier the current one and registers
 * the instance as its listener. It also loads the two arrow drawables and the send-pendings
 * instance, then restores the previous notifier. build calls onFinishInflate, which inflates once
 * and notifies the listener, so onViewChanged runs only after the children exist and can look them
 * up.
 */
package com.lanvivik.actionlog.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.service.SendPendingsTask_;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskActionView_ extends TaskActionView
    implements OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call, for example from the framework, does
     * not add the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Holds the listener registered in init_; notifyViewChanged on it passes the inflated
     * hierarchy to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TaskActionView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The explicit onFinishInflate call is what fills the row: a view created in code gets no
     * inflation callback, so without it the row would have no children and every view field would
     * stay null.
     */
    public static TaskActionView build(Context context) {
        TaskActionView_ instance = new TaskActionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.task_action, this);
            // Must come after inflate, because onViewChanged finds each child by id and would get
            // null before the children are attached.
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current, and it is restored at the end of
        // init_, so the registration made here lands only on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // Drawables and the send task are assigned before inflation, so they are already set when
        // onViewChanged and later handlers run.
        arrowUp = resources_.getDrawable(R.drawable.arrow_up_float);
        arrowDown = resources_.getDrawable(R.drawable.arrow_down_float);
        sendPendingsTask = SendPendingsTask_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; each listener below is attached
        // only when its view was found.
        icon = ((ImageView) hasViews.findViewById(R.id.icon));
        commentary = ((EditText) hasViews.findViewById(R.id.commentary));
        actionLine = ((RelativeLayout) hasViews.findViewById(R.id.actionLine));
        scheduleContainer = ((RelativeLayout) hasViews.findViewById(R.id.scheduleContainer));
        iconContainer = ((RelativeLayout) hasViews.findViewById(R.id.iconContainer));
        statusBar = ((RelativeLayout) hasViews.findViewById(R.id.statusBar));
        commentary_text_input_layout = ((CustomTextInputLayout) hasViews.findViewById(R.id.commentary_text_input_layout));
        description = ((TextView) hasViews.findViewById(R.id.description));
        name = ((TextView) hasViews.findViewById(R.id.name));
        statusSpinner = ((Spinner) hasViews.findViewById(R.id.statusSpinner));
        arrow = ((ImageView) hasViews.findViewById(R.id.arrow));
        save = ((Button) hasViews.findViewById(R.id.save));
        if (scheduleContainer != null) {
            scheduleContainer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    scheduleContainer();
                }

            }
            );
        }
        if (save!= null) {
            save.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    save();
                }

            }
            );
        }
        if (statusSpinner != null) {
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // An empty selection is reported as false with index -1, so the handler can
                    // tell it apart from a real position such as 0.
                    statusSpinner(false, (-1));
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only the adapter position i is passed on; the row id l is dropped.
                    statusSpinner(true, i);
                }

            }
            );
        }
        {
            // The commentary view is looked up again as a TextView instead of reusing the field;
            // the watcher calls commentary() on every change, with no text or range passed along.
            TextView view = ((TextView) hasViews.findViewById(R.id.commentary));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        commentary();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
    }

}
