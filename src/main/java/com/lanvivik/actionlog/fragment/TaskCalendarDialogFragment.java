package com.lanvivik.actionlog.fragment;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanvivik.actionlog.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Calendar dialog of the Tasks tab: only the days with tasks are enabled and dotted; picking one
 * closes the dialog and selects that day on the date slider.
 */
public class TaskCalendarDialogFragment extends DialogFragment implements OnDateSelectedListener {

    private List<Date> daysWithTasks;
    private LinearLayout dateSlider;
    private HorizontalScrollView dateSliderContainer;

    /**
     * widget is not used: the dialog shows its own calendar. Slider child i is the button of
     * daysWithTasks.get(i).
     */
    public static TaskCalendarDialogFragment newInstance(MaterialCalendarView widget, List<Date> daysWithTasks,
                                                         LinearLayout dateSlider, HorizontalScrollView dateSliderContainer) {
        TaskCalendarDialogFragment fragment = new TaskCalendarDialogFragment();
        fragment.daysWithTasks = daysWithTasks;
        fragment.dateSlider = dateSlider;
        fragment.dateSliderContainer = dateSliderContainer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialCalendarView calendar = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // The slider disables the buttons of days without tasks, so the enabled ones are the days
        // to offer.
        List<CalendarDay> days = new ArrayList<>();
        for (int i = 0; i < daysWithTasks.size(); i++) {
            if (dateSlider.getChildAt(i).isEnabled()) {
                days.add(CalendarDay.from(daysWithTasks.get(i)));
            }
        }
        // The same decorators as the schedule dialog: dotted days are exactly the enabled ones.
        calendar.addDecorator(new TaskScheduleDialogFragment.EventDecorator(getResources().getColor(R.color.colorPrimary), days));
        calendar.addDecorator(new TaskScheduleDialogFragment.DisableDecorator(days));
        calendar.setOnDateChangedListener(this);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay day, boolean selected) {
        dismiss();
        int position = 0;
        while (!CalendarDay.from(daysWithTasks.get(position)).equals(day)) {
            position++;
        }
        // Selects and scrolls to the day's button as TasksFragment.today() does for today.
        View button = dateSlider.getChildAt(position);
        button.callOnClick();
        ObjectAnimator animator = ObjectAnimator.ofInt(dateSliderContainer, "scrollX", Math.round(button.getX()));
        animator.setDuration(500);
        animator.start();
    }
}
