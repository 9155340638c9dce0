/*
 * Lists tasks day by day, with a horizontal slider of day buttons holding today plus each day
 * returned by TaskRepository, and a month and year header. While the activity reports loading, a
 * progress bar replaces the list. When loading ends, fillDateSlider reloads the days and their
 * tasks, rebuilds one button per day, and binds the adapter to index 0. daysWithTasks, tasks and
 * the button tags share one index, so button i shows tasks.get(i). filterSelected tracks the
 * highlighted button, and each click restores the previous one's colours before highlighting the
 * new one.
 */
package com.lanvivik.actionlog.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.activity.MainActivity;
import com.lanvivik.actionlog.adapter.TaskListAdapter;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tasks)
public class TasksFragment extends Fragment implements OnThread {

    @Bean
    TaskListAdapter adapter;

    /**
     * Its onThread flag tells whether loading is still running.
     */
    MainActivity activity;
    @ViewById LinearLayout dateSlider;
    @ViewById HorizontalScrollView dateSliderContainer;
    @ViewById ListView list;
    @ViewById TextView month;
    @ViewById TextView year;
    @ViewById TextView message;
    @ViewById ProgressBar progressBar;

    MaterialCalendarView widget;
    /**
     * Kept so a second calendar dialog is not opened while one is showing.
     */
    private TaskCalendarDialogFragment calendarDialog;
    /**
     * The highlighted slider button; its Integer tag indexes tasks.
     */
    RelativeLayout filterSelected;
    /**
     * The first slider button, whose date is always today's once the slider is built.
     */
    private RelativeLayout todayButton;
    /**
     * One list per entry of daysWithTasks, in the same order.
     */
    List<List<Task>> tasks;
    private List<Date> daysWithTasks;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and these fields survive activity recreation.
        setRetainInstance(true);
    }

    @AfterViews void afterViews() {
        activity = (MainActivity) getActivity();
        // Applies the activity's current loading state at once, so the slider is built here when
        // loading has already finished.
        onThread(activity.onThread);
    }

    /**
     * Populate scrollable date slider with today and the dates containing at least one task
     *
     */
    private void fillDateSlider() {
        Calendar now = Calendar.getInstance();
        now.setLenient(false);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        daysWithTasks = TaskRepository.daysWithTasks(activity);
        boolean sameDay;
        Calendar firstDate = Calendar.getInstance();
        // Only the first entry is compared with today, by year and day of year. When it is not
        // today, today's midnight is inserted at index 0, so index 0 always holds today's date.
        if (daysWithTasks.size() > 0) {
            firstDate.setTime(daysWithTasks.get(0));
            sameDay = (
                    now.get(Calendar.YEAR) == firstDate.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) == firstDate.get(Calendar.DAY_OF_YEAR));
        } else
            sameDay = false;

        /* Add current date in slider */
        if (!sameDay)
            daysWithTasks.add(0, now.getTime());

        // Old buttons are cleared because this runs again whenever loading finishes.
        dateSlider.removeAllViews();
        // Fetched after today's insertion so that the task lists line up with the slider indexes.
        tasks = TaskRepository.tasksByDay(activity, daysWithTasks);
        // A local flag shadowing the field; it is true only for index 0, the today entry.
        boolean todayButton = true;
        for (int i = 0, ii = daysWithTasks.size(); i < ii; i++) {
            /* Populate date slider */
            insertButtonOnSlider(i, daysWithTasks.get(i), todayButton);
            todayButton = false;
        }
        // Starts on today's tasks.
        bindAdapter(0);
    }

    /**
     * Apply visual feedback on days without tasks
     *
     * @param position index
     */
    private void smoothDay(int position) {
        // Greys a day that has no tasks and disables its button. The colour changes are skipped
        // when the fragment is not attached, because resources are unavailable then, but the
        // button is still disabled.
        RelativeLayout button = (RelativeLayout) dateSlider.getChildAt(position);
        LinearLayout dayOfTheMonthCircle = (LinearLayout) button.findViewById(R.id.dayOfTheMonthCircle);
        TextView dayOfTheMonth = (TextView) button.findViewById(R.id.dayOfTheMonth);
        TextView dayOfTheWeek = (TextView) button.findViewById(R.id.dayOfTheWeek);
        button.setEnabled(false);
        if (isAdded()) {
            dayOfTheMonth.setTextColor(getResources().getColor(R.color.colorShadeLight));
            dayOfTheWeek.setTextColor(getResources().getColor(R.color.colorShadeLight));
            dayOfTheMonthCircle.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Insert RelativeLayout button on date slider
     *
     * @param date   to be rendered
     * @param number index
     */
    private void insertButtonOnSlider(final int number, final Date date, Boolean today) {
        // Tags the button with its index so the click handler can find that day's tasks.
        final RelativeLayout button = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.button_clean, null);
        final TextView dayOfTheMonth = (TextView) button.findViewById(R.id.dayOfTheMonth);
        final TextView dayOfTheWeek = (TextView) button.findViewById(R.id.dayOfTheWeek);
        final LinearLayout dayOfTheMonthCircle = (LinearLayout) button.findViewById(R.id.dayOfTheMonthCircle);
        // Short weekday in the default locale, upper-cased, for example WED. "dd" below gives a
        // two-digit day such as 07.
        DateFormat dateFormat = new SimpleDateFormat("EEE");
        String dayOfWeek = dateFormat.format(date).toUpperCase();
        DateFormat dayFormat = new SimpleDateFormat("dd");
        String day = dayFormat.format(date);
        dayOfTheMonth.setText(day);
        dayOfTheWeek.setText(dayOfWeek);
        button.setTag(number);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Restores the previously highlighted button: light text if its day has no tasks,
                // dark text otherwise, and no circle.
                if (filterSelected != null) {
                    LinearLayout dayOfTheMonthCircle = (LinearLayout) filterSelected.findViewById(R.id.dayOfTheMonthCircle);
                    TextView dayOfTheMonth = (TextView) filterSelected.findViewById(R.id.dayOfTheMonth);
                    TextView dayOfTheWeek = (TextView) filterSelected.findViewById(R.id.dayOfTheWeek);
                    List<Task> list = tasks.get((Integer) filterSelected.getTag());
                    if (list.size() == 0) {
                        dayOfTheMonth.setTextColor(getResources().getColor(R.color.colorShadeLight));
                        dayOfTheWeek.setTextColor(getResources().getColor(R.color.colorShadeLight));
                    } else {
                        dayOfTheMonth.setTextColor(getResources().getColor(R.color.colorShadeDark));
                        dayOfTheWeek.setTextColor(getResources().getColor(R.color.colorShade));
                    }
                    dayOfTheMonthCircle.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                filterSelected = button;
                // Passes the tapped button's index to the adapter; the empty message below then
                // depends on the adapter's resulting count.
                adapter.bind((int) button.getTag());
                dayOfTheMonth.setTextColor(getResources().getColor(R.color.whiteSmoke));
                dayOfTheMonthCircle.setBackgroundResource(R.drawable.round_shape);
                if (adapter.getCount() == 0) {
                    message.setText(getString(R.string.without_tasks));
                    message.setVisibility(View.VISIBLE);
                } else {
                    message.setText("");
                    message.setVisibility(View.GONE);
                }
                fillDateHeader(date);
            }
        });
        dateSlider.addView(button);

        // Needs tasks to be filled already, as fillDateSlider does before inserting buttons.
        List<Task> list = tasks.get(number);
        if (list.size() == 0)
            smoothDay(number);

        // Highlights the today button and makes it the current selection without a click, so the
        // first later click has a button to restore.
        if (today && isAdded()) {
            dayOfTheMonth.setTextColor(getResources().getColor(R.color.whiteSmoke));
            dayOfTheMonthCircle.setBackgroundResource(R.drawable.round_shape);
            fillDateHeader(date);
            filterSelected = button;
            todayButton = button;
        }
    }

    /**
     * Select today button on date slider and scroll to it
     *
     */
    @Click void today() {
        // Until loading has built the slider there is no today button to select.
        if (todayButton == null)
            return;
        // callOnClick runs the listener directly, so it works even when smoothDay has disabled the
        // today button because today has no tasks.
        todayButton.callOnClick();
        todayButton.requestFocus();
        // Scrolls the slider to the today button's x position over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(
                dateSliderContainer, "scrollX", Math.round(todayButton.getX()));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Set header date
     *
     * @param date selected
     */
    private void fillDateHeader(Date date) {
        DateFormat yearFormat = new SimpleDateFormat("yyyy");
        String _year = yearFormat.format(date);
        year.setText(_year);
        DateFormat monthFormat = new SimpleDateFormat("MMMM");
        String _month = monthFormat.format(date);
        // Capitalises the first letter of the full month name, for example january becomes
        // January.
        _month = _month.substring(0, 1).toUpperCase() + _month.substring(1);
        month.setText(_month);
    }

    /**
     * Call calendar using the existing context
     *
     */
    @Click void calendar() {
        // Builds a new dialog only when none exists or the last one is not visible, and hands it
        // the day list and slider views.
        if (calendarDialog == null || !calendarDialog.isVisible()) {
            calendarDialog = TaskCalendarDialogFragment.newInstance(
                    widget, daysWithTasks, dateSlider, dateSliderContainer);
            calendarDialog.show(activity.getFragmentManager(), null);
        }
    }

    /**
     * Runs on the UI thread, so the list and message views can be changed from any caller.
     */
    @UiThread
    public void bindAdapter(int i) {
        list.setAdapter(adapter);
        adapter.bind(tasks, i, this);
        if (isAdded()) {
            // The empty message is held back while loading is still running. Example: if index 0
            // (today) has no tasks once loading has ended, the message shows and today's button is
            // greyed.
            if (adapter.getCount() == 0 && !activity.onThread) {
                message.setText(getString(R.string.without_tasks));
                message.setVisibility(View.VISIBLE);
                smoothDay(i);
            } else {
                message.setText("");
                message.setVisibility(View.GONE);
            }
        }
    }

    /**
     * While loading, the progress bar shows and the list is hidden. When loading ends, the slider
     * and list are rebuilt from the repository.
     */
    @Override public void onThread(boolean onThread) {
        progressBar.setVisibility(onThread ? View.VISIBLE : View.GONE);
        list.setVisibility(onThread ? View.GONE : View.VISIBLE);
        message.setVisibility(View.GONE);
        if (!onThread)
            fillDateSlider();
    }

}
