/*
 * Drives the task rows of the signed-in main screen through Robolectric: expanding a row, saving
 * an action's status and comment, completing meetings and routines, and rescheduling through the
 * calendar dialog. Each test checks three places: the row on screen, the Tasks table read with raw
 * SQL, and the calls the web service received. The waits poll until the call is seen and the
 * pending upload queue is empty, so uploads happen after the local save and off the test's thread.
 * The row and dialog helpers come from TasksTabTest, and TasksTabTest in turn uses saveAction.
 */
package com.lanvivik.actionlog;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanvivik.actionlog.activity.FormActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.fragment.BacklogFragment_;
import com.lanvivik.actionlog.fragment.TasksFragment_;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.PeriodicityType;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.lanvivik.actionlog.TasksTabTest.dayViews;
import static com.lanvivik.actionlog.TasksTabTest.dialog;
import static com.lanvivik.actionlog.TasksTabTest.idle;
import static com.lanvivik.actionlog.TasksTabTest.names;
import static com.lanvivik.actionlog.TasksTabTest.page;
import static com.lanvivik.actionlog.TasksTabTest.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskRowsTest extends AppTestCase {

    @Test
    public void actionUpdateIsSavedAndSentAndACompletedActionLeaves() {
        ListView list = tasksList(signIn("ana", "ana123"));
        saveAction(list, "Call the supplier", "In progress", "Called them");
        // The local row changes before any upload happens; status 2 is in progress.
        assertEquals(2, stored("STATUS_ID", "ACTION_ID = 1"));
        assertTrue(row(list, "Call the supplier").findViewById(R.id.statusBar).isShown());
        // Both conditions are needed: the call shows the upload went out, and the empty pending
        // queue shows the queued upload was cleared.
        waitFor(() -> sent("/actionsave", "\"comment\":\"Called them\"") && db().getPendingDao().count() == 0);

        saveAction(list, "Call the supplier", "Complete", null);
        // A complete action leaves the day's list at once, while the in-progress one stayed with
        // its status bar shown.
        assertEquals(asList("Check equipment", "Monthly review"), names(list));
        assertEquals(3, stored("STATUS_ID", "ACTION_ID = 1"));
        waitFor(() -> sent("/actionsave", "\"status\":3") && db().getPendingDao().count() == 0);
    }

    @Test
    public void actionSaveRejectsGoingBackToNotStartedAndNoUpdates() {
        MainActivity_ main = signIn("ana", "ana123");
        View tab = page(main, BacklogFragment_.class).getView();
        ListView list = tab.findViewById(R.id.list);
        saveAction(list, "Fix the gate", "Not started", null);
        // Going back to not started is refused before anything is queued, and an error shows on
        // screen.
        waitFor(() -> showsText(tab.getRootView(), app.getString(R.string.err_invalid_form)));
        // The support library's SnackbarManager holds a snackbar that waits its turn only by a weak
        // reference, so a garbage collection can drop it: the next save comes once this one has left.
        waitFor(() -> snackbar(tab) == null);
        saveAction(list, "Fix the gate", "In progress", null);
        // Saving an action whose status is unchanged and that has no comment is also refused.
        waitFor(() -> showsText(tab.getRootView(), app.getString(R.string.err_no_updates)));
        assertEquals(0, db().getPendingDao().count());
        assertEquals(2, stored("STATUS_ID", "ACTION_ID = 2"));

        // a comment alone is an update
        saveAction(list, "Fix the gate", "In progress", "Waiting for parts");
        waitFor(() -> sent("/actionsave", "Waiting for parts") && db().getPendingDao().count() == 0);
        // A single actionsave call in all proves that the two refused saves never reached the
        // service.
        assertEquals(1, service.calls().stream().filter(c -> c.startsWith("/actionsave")).count());
    }

    @Test
    public void reschedulingSendsTheNewDayAndFixesThePeriodicity() {
        MainActivity_ main = signIn("ana", "ana123");
        ListView list = tasksList(main);
        // Slider index 3 is today plus three days, since the slider starts at today; schedule
        // picks the last day the dialog enables.
        Date picked = schedule(main, list, 3, "Train the new team");
        waitFor(() -> sent("/rescheduleaction", ws(picked)) && db().getPendingDao().count() == 0);
        // An action keeps its new day in REMINDER_DATE and a routine in its DATE column; both end
        // with the WEEKLY periodicity.
        assertEquals(picked.getTime(), stored("REMINDER_DATE", "ACTION_ID = 3"));
        assertEquals(PeriodicityType.WEEKLY.getType(), stored("PERIODICITY_TYPE", "ACTION_ID = 3"));

        Date routineDay = schedule(main, list, 3, "Safety walk");
        waitFor(() -> sent("/rescheduleroutine", ws(routineDay)) && db().getPendingDao().count() == 0);
        assertEquals(routineDay.getTime(), stored("DATE", "ROUTINE_ID = 2"));
        assertEquals(PeriodicityType.WEEKLY.getType(), stored("PERIODICITY_TYPE", "ROUTINE_ID = 2"));
    }

    @Test
    public void scheduleDialogEnablesOnlyTheAllowedDays() {
        MainActivity_ main = signIn("ana", "ana123");
        ListView list = tasksList(main);
        // daily rule: today up to the task day; an overdue task gets none
        assertEquals(Collections.singleton(CalendarDay.from(day(0))), scheduleDays(main, list, 0, "Call the supplier"));
        assertEquals(Collections.emptySet(), scheduleDays(main, list, 1, "Fix the gate"));

        // weekly: the task's week, monthly: the task's month, both from today on
        Calendar week = Calendar.getInstance();
        week.setTime(day(2));
        // Steps back to the first day of the locale's week. For a Wednesday with weeks starting
        // Sunday, (4 - 1 + 7) % 7 = 3 days back. The + 7 keeps the result non-negative, as for a
        // Sunday with weeks starting Monday: (1 - 2 + 7) % 7 = 6.
        week.add(Calendar.DATE, -((week.get(Calendar.DAY_OF_WEEK) - week.getFirstDayOfWeek() + 7) % 7));
        Set<CalendarDay> expected = new HashSet<>();
        for (int i = 0; i < 7; i++, week.add(Calendar.DATE, 1)) {
            // Days of that week before today are expected to stay disabled.
            if (!week.getTime().before(day(0))) {
                expected.add(CalendarDay.from(week));
            }
        }
        assertEquals(expected, scheduleDays(main, list, 2, "Safety walk"));

        expected.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(day(5));
        // Walks from the first of day 5's month to its last day, again dropping days before today.
        for (month.set(Calendar.DATE, 1); month.get(Calendar.MONTH) == CalendarDay.from(day(5)).getMonth();
                month.add(Calendar.DATE, 1)) {
            if (!month.getTime().before(day(0))) {
                expected.add(CalendarDay.from(month));
            }
        }
        assertEquals(expected, scheduleDays(main, list, 5, "Stock count"));
    }

    @Test
    public void completingAMeetingSendsItAndRemovesTheRow() {
        ListView list = tasksList(signIn("ana", "ana123"));
        row(list, "Monthly review").findViewById(R.id.completeButton).performClick();
        idle();
        assertEquals(asList("Call the supplier", "Check equipment"), names(list));
        // The DATE condition picks today's occurrence row. longForQuery reads only the first row's
        // first column, so without it another occurrence of the same meeting could be read.
        assertEquals(3, stored("STATUS_ID", "MEETING_ID = 1 AND DATE = " + day(0).getTime()));
        waitFor(() -> sent("/meetingsave", "\"meetingId\":1") && db().getPendingDao().count() == 0);
    }

    @Test
    public void routineSwitchFinishesAndReopensTheRoutine() {
        // carla's weekly routine is the one with a switch (no form, not schedulable)
        ListView list = tasksList(signIn("carla", "carla123"));
        row(list, "Clean the site").findViewById(R.id.completeButton).performClick();
        idle();
        View statusBar = row(list, "Clean the site").findViewById(R.id.statusBar);
        assertTrue(statusBar.isShown());
        // A finished routine shows its status bar in the complete green.
        assertEquals(app.getColor(R.color.greenComplete), ((ColorDrawable) statusBar.getBackground()).getColor());
        waitFor(() -> sent("/routinesave", "\"status\":6") && db().getPendingDao().count() == 0);

        row(list, "Clean the site").findViewById(R.id.completeButton).performClick();
        idle();
        assertFalse(row(list, "Clean the site").findViewById(R.id.statusBar).isShown());
        // The second tap sends status 5 and hides the bar again.
        waitFor(() -> sent("/routinesave", "\"status\":5") && db().getPendingDao().count() == 0);
    }

    @Test
    public void anExpandedRowRebuiltByItsListStillCollapsesOnTap() {
        MainActivity_ main = signIn("ana", "ana123");
        // the backlog builds its rows again whenever the lists are refreshed
        ListView backlog = page(main, BacklogFragment_.class).getView().findViewById(R.id.list);
        row(backlog, "Fix the gate").performClick();
        idle();
        main.refreshLists();
        idle();
        // The expanded state survives the rebuild, and a tap on the rebuilt row collapses it
        // instead of expanding it a second time.
        assertTrue(row(backlog, "Fix the gate").findViewById(R.id.save).isShown());
        row(backlog, "Fix the gate").performClick();
        idle();
        assertFalse(row(backlog, "Fix the gate").findViewById(R.id.save).isShown());

        // the tasks list builds a row again when it scrolls back into view
        ListView list = tasksList(main);
        row(list, "Call the supplier").performClick();
        idle();
        // Building position 0 with no view to reuse makes a fresh row, as a row scrolled back into
        // view may get.
        View rebuilt = list.getAdapter().getView(0, null, list);
        rebuilt.performClick();
        idle();
        assertEquals(View.GONE, rebuilt.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void routinesWithoutAStatusAreListedSwitchedOnAndOpenTheirForm() {
        MainActivity_ main = signIn("ana", "ana123");
        TaskRepository.insertList(app, asList(
                new Task(null, "Water the plants", null, null, null, 50L, 2, 1, day(0), null, null, null),
                new Task(null, "Fill the log", null, null, null, 51L, 2, 1, day(0), null, 1L, null)));
        main.refreshLists();
        idle();
        ListView list = tasksList(main);
        assertTrue(names(list).containsAll(asList("Water the plants", "Fill the log")));

        row(list, "Water the plants").findViewById(R.id.completeButton).performClick();
        idle();
        // Completing a routine that has no status finishes it with status 6.
        assertEquals(6, stored("STATUS_ID", "ROUTINE_ID = 50"));
        row(list, "Fill the log").findViewById(R.id.formContainer).performClick();
        // The form screen is started with the routine's local _id, not its ROUTINE_ID.
        assertEquals(stored("_id", "ROUTINE_ID = 51"),
                startedBy(main, FormActivity_.class).getLongExtra(FormActivity_.ROUTINE_ID_EXTRA, 0));
    }

    @Test
    public void scheduleDialogRecreatedWithTheScreenCloses() {
        signIn("ana", "ana123");
        // A controller of its own is built so that screen.recreate() can tear the activity down
        // and build it again.
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class,
                new Intent(app, MainActivity_.class)).setup();
        idle();
        openSchedule(screen.get(), tasksList(screen.get()), 3, "Train the new team");
        screen.recreate();
        idle();
        // An empty framework fragment manager means the schedule dialog was not restored with the
        // new activity.
        assertTrue(screen.get().getFragmentManager().getFragments().isEmpty());
    }

    /** Expands the row, picks the status, types the comment (if any) and saves. */
    static void saveAction(ListView list, String name, String status, String comment) {
        // Clicks only while the save button is hidden, since a tap on an expanded row collapses
        // it. It taps at most twice, and looks the row up again each time because the list may
        // have rebuilt it.
        for (int i = 0; i < 2 && !row(list, name).findViewById(R.id.save).isShown(); i++) {
            row(list, name).performClick();
            idle();
        }
        View row = row(list, name);
        Spinner spinner = row.findViewById(R.id.statusSpinner);
        // Selects the entry whose Status name matches; a name with no match leaves the spinner as
        // it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Status) spinner.getItemAtPosition(i)).getName().equals(status)) {
                spinner.setSelection(i);
            }
        }
        // Lets the selection take effect before the comment is typed and save is tapped.
        idle();
        if (comment != null) {
            ((EditText) row.findViewById(R.id.commentary)).setText(comment);
        }
        row.findViewById(R.id.save).performClick();
        idle();
    }

    private static ListView tasksList(MainActivity_ main) {
        return page(main, TasksFragment_.class).getView().findViewById(R.id.list);
    }

    private static void showDay(MainActivity_ main, int index) {
        ((ViewGroup) page(main, TasksFragment_.class).getView().findViewById(R.id.dateSlider)).getChildAt(index).performClick();
        idle();
    }

    /** Opens the row's schedule dialog on the given slider day; the dialog stays open. */
    private static Map<CalendarDay, View> openSchedule(MainActivity_ main, ListView list, int index, String name) {
        showDay(main, index);
        row(list, name).findViewById(R.id.scheduleContainer).performClick();
        idle();
        // dialog takes the first framework fragment, so this expects no other dialog to be open.
        return dayViews(dialog(main).getView());
    }

    private static Set<CalendarDay> scheduleDays(MainActivity_ main, ListView list, int index, String name) {
        Set<CalendarDay> enabled = new HashSet<>();
        openSchedule(main, list, index, name).forEach((day, view) -> {
            if (view.isEnabled()) {
                enabled.add(day);
            }
        });
        // Dismissed here so that the next openSchedule finds its own dialog first.
        dialog(main).dismiss();
        idle();
        return enabled;
    }

    /** Picks the last day the row's schedule dialog allows. */
    private static Date schedule(MainActivity_ main, ListView list, int index, String name) {
        Map<CalendarDay, View> days = openSchedule(main, list, index, name);
        CalendarDay last = null;
        for (Map.Entry<CalendarDay, View> day : days.entrySet()) {
            // Keeps the latest enabled day; CalendarDay.isAfter compares whole days.
            if (day.getValue().isEnabled() && (last == null || day.getKey().isAfter(last))) {
                last = day.getKey();
            }
        }
        days.get(last).performClick();
        idle();
        // The tests compare this Date with the stored column and format it for the request body.
        return last.getDate();
    }

    /** A column of the Tasks table as stored (the DAO would hand back the rows' own objects). */
    private long stored(String column, String where) {
        return DatabaseUtils.longForQuery(db().getDatabase(), "SELECT " + column + " FROM Tasks WHERE " + where, null);
    }

    private boolean sent(String path, String part) {
        // The space after the path keeps one path from matching another path that starts with it.
        return service.calls().stream().anyMatch(c -> c.startsWith(path + " ") && c.contains(part));
    }

    private static String ws(Date date) {
        // Gives the month-first format the tests expect in rescheduling bodies.
        return new SimpleDateFormat("MM/dd/yyyy").format(date);
    }
}
