/*
 * Shows a calendar dialog where a task's date is chosen, with the selectable days set by the
 * task's periodicity. For weekly tasks the selectable days are those of the task day's week, and
 * for monthly tasks those of its month, in both cases from today on. For any other periodicity it
 * is the range from today to the task day. decorate() marks the allowed days with a dot through
 * EventDecorator and disables every other day through DisableDecorator, and the two use the same
 * test with opposite results. Fields are filled only by newInstance, and tapping a day dismisses
 * the dialog and passes the date to the TaskScheduleResult callback.
 */
package com.lanvivik.actionlog.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.adapter.TaskScheduleResult;
import com.lanvivik.actionlog.model.PeriodicityType;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class TaskScheduleDialogFragment extends DialogFragment implements OnDateSelectedListener {

    private MaterialCalendarView widget;
    /**
     * Task day: the calendar opens on its month, and it bounds or locates the days that can be
     * chosen.
     */
    private Date day;
    private PeriodicityType periodicityType;
    private TaskScheduleResult result;

    /**
     * Fields are assigned directly rather than through a Bundle, so they exist only on this
     * instance and are null on a fragment the system recreates.
     */
    public static final TaskScheduleDialogFragment newInstance(Date day,
                                                               PeriodicityType periodicityType,
                                                               TaskScheduleResult result) {
        TaskScheduleDialogFragment fragment = new TaskScheduleDialogFragment();
        fragment.day = day;
        fragment.periodicityType = periodicityType;
        fragment.result = result;
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The row that asked for a date can't be saved with the dialog: a dialog recreated
        // without it (after a rotation) closes instead of taking a date nobody receives.
        if (result == null) {
            dismiss();
        }
    }

    @Override public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }
    @Override public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // decorate() adds decorators to widget, so it must not run before this assignment.
        widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        widget.setCurrentDate(day);
        decorate();
        widget.setOnDateChangedListener(this);
    }

    /**
     * Decorate datePickerWidget with disabled days
     * @return this fragment
     */
    public TaskScheduleDialogFragment decorate() {
        // With no task day, no decorators are added and every day stays selectable.
        if (day != null) {
            Date today;
            /* Anything not weekly or monthly is enabled from today up to the task day */
            boolean isPeriodicityDaily = periodicityType != PeriodicityType.WEEKLY_SCHEDULABLE
                    && periodicityType != PeriodicityType.MONTHLY_SCHEDULABLE;
            // Stays null for the range case, which uses the two-bound decorator constructors
            // instead of a list.
            List<CalendarDay> dates = null;
            Calendar c = Calendar.getInstance();
            today = c.getTime();
            // The helpers move c while walking days, so they get this copy and the day field
            // itself is not changed.
            c.setTime(day);
            if (periodicityType == PeriodicityType.WEEKLY_SCHEDULABLE) {
                dates = getDaysOfWeek(c);
            } else if (periodicityType == PeriodicityType.MONTHLY_SCHEDULABLE) {
                dates = getDaysOfMonth(c);
            }
            // Example: today is the 10th and the task day is the 15th, so days 10 to 15 get a dot
            // and all others are disabled. If the task day is before today, every day is disabled
            // and none gets a dot.
            if (isPeriodicityDaily) {
                widget.addDecorator(new EventDecorator(
                        getResources().getColor(R.color.colorPrimary), CalendarDay.from(today), CalendarDay.from(day)));
                widget.addDecorator(new DisableDecorator(CalendarDay.from(today), CalendarDay.from(day)));
            } else {
                // The same list feeds both decorators, so the dotted days are exactly the enabled
                // ones.
                widget.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimary), dates));
                widget.addDecorator(new DisableDecorator(dates));
            }
        }
        return this;
    }

    /**
     * Get enabled week days
     *
     * @param taskDay timeToBeSubmitted
     * @return List
     */
    private static List<CalendarDay> getDaysOfWeek(Calendar taskDay) {
        Calendar today = Calendar.getInstance();
        today.setLenient(false);
        // Today is cut to midnight so that today's date passes the test whatever time of day
        // taskDay carries.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        int firstDayOfWeek = taskDay.getFirstDayOfWeek();
        // Setting DAY_OF_WEEK keeps the same week, so this lands on that week's first day.
        taskDay.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        List<CalendarDay> daysOfWeek = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (taskDay.getTimeInMillis() >= today.getTimeInMillis()) {
                daysOfWeek.add(CalendarDay.from(taskDay.getTime()));
            }
            taskDay.add(Calendar.DATE, 1);
        }
        return daysOfWeek;
    }

    /**
     * Get enabled month days
     *
     * @param taskDay timeToBeSubmitted
     * @return List
     */
    private static List<CalendarDay> getDaysOfMonth(Calendar taskDay) {
        Calendar today = Calendar.getInstance();
        today.setLenient(false);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        taskDay.set(Calendar.DAY_OF_MONTH, 1);
        int days = taskDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<CalendarDay> daysOfMonth = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            if (taskDay.getTimeInMillis() >= today.getTimeInMillis()) {
                daysOfMonth.add(CalendarDay.from(taskDay.getTime()));
            }
            taskDay.add(Calendar.DATE, 1);
        }
        return daysOfMonth;
    }

    /**
     * Has two modes: with both bounds set it disables days outside [today, limiteDate], and
     * otherwise it disables every day not in dates. The list constructor copies into a HashSet, so
     * lookups are by CalendarDay equality, and a null collection fails at construction.
     */
    public static class DisableDecorator implements DayViewDecorator {

        private CalendarDay today;
        private CalendarDay limiteDate;
        private HashSet<CalendarDay> dates;
        public DisableDecorator(Collection<CalendarDay> dates){
            this.dates = new HashSet<>(dates);
        }
        public DisableDecorator(CalendarDay today, CalendarDay limiteDate){
            this.today = today;
            this.limiteDate = limiteDate;
        }
        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            // The initial value is always overwritten by one of the two branches.
            boolean status = true;
            if (today != null && limiteDate != null) {
                status = calendarDay.isBefore(today) || calendarDay.isAfter(limiteDate);
            } else {
                status = !dates.contains(calendarDay);
            }
            return status;
        }
        @Override
        public void decorate(DayViewFacade facade) {
            // Disabled days cannot be tapped, so onDateSelected only receives allowed days.
            facade.setDaysDisabled(true);
        }
    }

    /**
     * Mirror of DisableDecorator: it decorates exactly the days that DisableDecorator leaves
     * enabled and draws a small dot of the given colour under them.
     */
    public static class EventDecorator implements DayViewDecorator {
        private int color;
        private HashSet<CalendarDay> dates;
        private CalendarDay today;
        private CalendarDay limiteDate;
        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }
        public EventDecorator(int color, CalendarDay today, CalendarDay limiteDate) {
            this.color = color;
            this.today = today;
            this.limiteDate = limiteDate;
        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {
            boolean status;
            if (today != null && limiteDate != null) {
                status = !calendarDay.isBefore(today) && !calendarDay.isAfter(limiteDate);
            } else {
                status = dates.contains(calendarDay);
            }
            return status;
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Draws a dot of radius 5 in the colour passed to the constructor.
            view.addSpan(new DotSpan(5, color));
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean isSelected) {
        // result is non-null here, since a recreated dialog closes; the dialog is dismissed before
        // the chosen date is reported.
        dismiss();
        // The isSelected flag is ignored, so any tap on an enabled day counts as the choice.
        Date selected = calendarDay.getDate();
        result.resultSchedule(selected);
    }
}
