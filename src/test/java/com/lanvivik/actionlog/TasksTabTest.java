/*
 * Checks the main screen's Tasks and Backlog tabs under Robolectric, and checks the adapter's
 * TaskComparator on its own. The static helpers find a tab's fragment, the open dialog, a row by
 * its name and the calendar's day cells, and TaskRowsTest imports them. The list helpers read only
 * the child views a ListView currently holds.
 */
package com.lanvivik.actionlog;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.adapter.TaskListAdapter;
import com.lanvivik.actionlog.fragment.BacklogFragment_;
import com.lanvivik.actionlog.fragment.TasksFragment_;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.model.TaskType;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TasksTabTest extends AppTestCase {

    @Test
    public void tasksTabShowsTheDaysFromTodayAndTheirSortedTasks() {
        MainActivity_ main = signIn("ana", "ana123");
        View tab = page(main, TasksFragment_.class).getView();
        ViewGroup slider = tab.findViewById(R.id.dateSlider);
        ListView list = tab.findViewById(R.id.list);
        // today up to the meeting a week on; action, routine, meeting
        assertEquals(8, slider.getChildCount());
        assertEquals(new SimpleDateFormat("dd").format(day(0)), text(slider.getChildAt(0), R.id.dayOfTheMonth));
        assertEquals(asList("Call the supplier", "Check equipment", "Monthly review"), names(list));
        assertHeader(tab, day(0));

        slider.getChildAt(1).performClick();
        idle();
        assertEquals(asList("Fix the gate", "Check equipment"), names(list));
        assertHeader(tab, day(1));

        // The today button returns the list to day 0 after a slider pick.
        tab.findViewById(R.id.today).performClick();
        idle();
        assertEquals(asList("Call the supplier", "Check equipment", "Monthly review"), names(list));

        // the calendar offers exactly the slider's days and jumps to the one picked
        tab.findViewById(R.id.calendar).performClick();
        idle();
        Map<CalendarDay, View> days = dayViews(dialog(main).getView());
        // Only days the slider holds are enabled: day 7 is its last day and day -1 precedes today.
        assertTrue(days.get(CalendarDay.from(day(7))).isEnabled());
        assertFalse(days.get(CalendarDay.from(day(8))).isEnabled());
        assertFalse(days.get(CalendarDay.from(day(-1))).isEnabled());
        days.get(CalendarDay.from(day(7))).performClick();
        idle();
        // Picking a day dismisses the dialog, which leaves the framework fragment manager empty.
        assertTrue(main.getFragmentManager().getFragments().isEmpty());
        assertEquals(asList("Stock count", "Monthly review"), names(list));
        assertHeader(tab, day(7));
    }

    @Test
    public void todayWaitsForTheFirstLoadToBuildTheSlider() {
        signIn("ana", "ana123");
        // A past data expiration date makes the new main screen refresh from the service as it
        // starts.
        new MyPrefs_(app).edit().preferenceuserdataexpirationdate().put("01/01/2000 00:00:00").apply();
        final MainActivity_ main;
        // the stand-in answers no call while the test holds it, so the refresh stays running
        synchronized (service) {
            main = start(MainActivity_.class, new Intent(app, MainActivity_.class));
            assertTrue(main.onThread);
            // Tapping today before the slider exists must not fail, and the later assertion shows
            // the button still works once the first load has built the slider.
            page(main, TasksFragment_.class).getView().findViewById(R.id.today).performClick();
            idle();
        }
        waitFor(() -> !main.onThread);
        View tab = page(main, TasksFragment_.class).getView();
        ((ViewGroup) tab.findViewById(R.id.dateSlider)).getChildAt(1).performClick();
        tab.findViewById(R.id.today).performClick();
        idle();
        assertEquals(asList("Call the supplier", "Check equipment", "Monthly review"), names(tab.findViewById(R.id.list)));
    }

    @Test
    public void backlogShowsOpenActionsUntilAllAreComplete() {
        MainActivity_ main = signIn("ana", "ana123");
        View tab = page(main, BacklogFragment_.class).getView();
        ListView list = tab.findViewById(R.id.list);
        List<String> open = asList("Fix the gate", "Call the supplier", "Train the new team");
        assertEquals(open, names(list));
        for (String name : open) {
            TaskRowsTest.saveAction(list, name, "Complete", null);
        }
        // Completed actions leave the backlog, which ends empty and shows its without_backlog
        // text.
        assertEquals(0, list.getChildCount());
        assertTrue(showsText(tab, app.getString(R.string.without_backlog)));
        waitFor(() -> service.calls().stream().filter(c -> c.startsWith("/actionsave")).count() == 3
                && db().getPendingDao().count() == 0);
    }

    @Test
    public void comparatorPutsUnfinishedFirstThenActionRoutineMeeting() {
        // only a COMPLETE action and a FINISHED routine count as finished
        Task actionDone = task(TaskType.ACTION, TaskStatus.COMPLETE);
        Task routineDone = task(TaskType.ROUTINE, TaskStatus.FINISHED);
        Task action = task(TaskType.ACTION, TaskStatus.FINISHED);
        Task routine = task(TaskType.ROUTINE, TaskStatus.COMPLETE);
        Task meeting = task(TaskType.MEETING, TaskStatus.COMPLETE);
        // Unfinished tasks come first in type order (action, routine, meeting); among the finished
        // ones, the action precedes the routine.
        List<Task> expected = asList(action, routine, meeting, actionDone, routineDone);
        // Two different starting orders give the same result, so the order comes from the
        // comparator and not from the input.
        for (List<Task> order : asList(asList(routineDone, actionDone, meeting, routine, action),
                asList(meeting, routineDone, action, actionDone, routine))) {
            List<Task> sorted = new ArrayList<>(order);
            Collections.sort(sorted, new TaskListAdapter.TaskComparator());
            assertEquals(expected, sorted);
        }
    }

    private static Task task(TaskType type, TaskStatus status) {
        // Only type and status are set, so the comparator must need nothing else.
        Task task = new Task();
        task.setTaskType(type.getType());
        task.setStatusId((long) status.getStatus());
        return task;
    }

    private void assertHeader(View tab, Date date) {
        String month = new SimpleDateFormat("MMMM").format(date);
        // Month names are lower case in some locales, so the expected header upper-cases the first
        // letter of the default locale's name.
        assertEquals(month.substring(0, 1).toUpperCase() + month.substring(1), text(tab, R.id.month));
        assertEquals(new SimpleDateFormat("yyyy").format(date), text(tab, R.id.year));
    }

    static void idle() {
        // The condition already holds, so the call returns at waitFor's first check.
        waitFor(() -> true);
    }

    static <T extends Fragment> T page(MainActivity_ main, Class<T> type) {
        // Tabs live in the support fragment manager and dialogs in the framework one (see dialog).
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    static DialogFragment dialog(MainActivity_ main) {
        // Returns the first framework fragment; callers dismiss a dialog before opening another so
        // this one is found.
        return (DialogFragment) main.getFragmentManager().getFragments().get(0);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Only the rows the ListView has laid out as children count, so rows off screen are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.name));
        }
        return names;
    }

    static View row(ListView list, String name) {
        // An unknown name gives index -1, for which getChildAt returns null.
        return list.getChildAt(names(list).indexOf(name));
    }

    /**
     * The calendar's day views (package-private DayView) by their day: those of each month page
     * (the shown month and the ones beside it), whose cells of other months are invisible.
     */
    static Map<CalendarDay, View> dayViews(View view) {
        Map<CalendarDay, View> days = new HashMap<>();
        // Matched by simple name because the class is package-private and can't be referenced
        // here.
        if (view.getClass().getSimpleName().equals("DayView")) {
            // Skipped cells belong to another month, so each day maps to a cell on its own month's
            // page.
            if (view.getVisibility() != View.VISIBLE) {
                return days;
            }
            try {
                Method date = view.getClass().getMethod("getDate");
                // getMethod finds the public getDate, but invoking it through a package-private
                // class needs setAccessible.
                date.setAccessible(true);
                days.put((CalendarDay) date.invoke(view), view);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.putAll(dayViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }
}
