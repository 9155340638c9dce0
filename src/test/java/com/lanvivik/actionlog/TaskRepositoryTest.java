/*
 * Inserts tasks directly through TaskRepository.insertList and checks three of its queries against
 * those rows: getBacklog, daysWithTasks and tasksByDay. Each test inserts its own rows, so the
 * expected results depend only on the day offsets and codes chosen here.
 */
package com.lanvivik.actionlog;

import com.lanvivik.actionlog.helper.TaskRepository;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

public class TaskRepositoryTest extends AppTestCase {

    // task types 1 routine, 2 action, 3 meeting; periodicity 1 daily, 4 and 5 weekly and monthly
    // schedulable; status 1 not started, 2 in progress, 3 complete, 6 finished
    private static final int ROUTINE = 1, ACTION = 2, MEETING = 3, DAILY = 1, WEEKLY_S = 4, MONTHLY_S = 5;

    /**
     * Wraps one task in a list for insertList. Only name, periodicity, type, date, reminder and
     * status are set; the other constructor arguments stay null.
     */
    private void insert(String name, int type, int periodicity, Date date, Date reminder, long status) {
        TaskRepository.insertList(app, Arrays.asList(new Task(null, name, null, null, null, null,
                periodicity, type, date, reminder, null, status)));
    }

    /**
     * Uses a TreeSet, so the comparisons below ignore the order in which the tasks come back.
     */
    private static Set<String> names(List<Task> tasks) {
        Set<String> names = new TreeSet<>();
        tasks.forEach(t -> names.add(t.getName()));
        return names;
    }

    @Test
    public void backlogHoldsOpenActionsByDate() {
        insert("later", ACTION, DAILY, day(2), null, 1);
        insert("done", ACTION, DAILY, day(-2), null, 3);
        insert("earlier", ACTION, DAILY, day(-1), null, 2);
        insert("routine", ROUTINE, DAILY, day(-3), null, 1);
        insert("meeting", MEETING, DAILY, day(-3), null, 1);
        List<String> backlog = new ArrayList<>();
        TaskRepository.getBacklog(app).forEach(t -> backlog.add(t.getName()));
        // Only unfinished actions remain, oldest date first. The routine, the meeting and the
        // status 3 action drop out, and earlier (day -1) comes before later (day 2).
        assertEquals(Arrays.asList("earlier", "later"), backlog);
    }

    @Test
    public void daysRunFromTodayToTheLastTaskDay() {
        insert("past", ACTION, DAILY, day(-4), null, 1);
        insert("last", ACTION, DAILY, day(3), null, 1);
        insert("between", MEETING, DAILY, day(1), null, 1);
        // Day 2 has no task yet still appears, and the past task at day -4 does not pull the range
        // back before today.
        assertEquals(Arrays.asList(day(0), day(1), day(2), day(3)), TaskRepository.daysWithTasks(app));
    }

    @Test
    public void tasksOfADayIncludeRemindersAndSchedulableWindows() {
        Date target = day(10);
        insert("action", ACTION, DAILY, target, null, 2);
        insert("reminded", ACTION, DAILY, day(1), target, 1);
        insert("routine", ROUTINE, DAILY, target, null, 6);
        insert("complete action", ACTION, DAILY, target, null, 3);
        insert("complete meeting", MEETING, DAILY, target, null, 3);
        insert("other day", MEETING, DAILY, day(9), null, 1);
        // By these assertions, a schedulable weekly task shows on day D when its date lies from
        // D-2 to D (day 8 on days 9 and 10, day 7 only on day 9). A monthly one shows from D-6 to
        // D (day 4 on both, day 3 only on day 9). A date after D, such as day 11, shows on
        // neither.
        insert("weekly in", ROUTINE, WEEKLY_S, day(8), null, 1);
        insert("weekly out", ROUTINE, WEEKLY_S, day(7), null, 1);
        insert("monthly in", ACTION, MONTHLY_S, day(4), null, 1);
        insert("monthly out", ACTION, MONTHLY_S, day(3), null, 1);
        insert("schedulable after", ROUTINE, WEEKLY_S, day(11), null, 1);
        List<List<Task>> byDay = TaskRepository.tasksByDay(app, Arrays.asList(day(9), target));
        // day 9's windows start on days 7 and 3
        assertEquals(new TreeSet<>(Arrays.asList("other day", "weekly in", "weekly out", "monthly in", "monthly out")),
                names(byDay.get(0)));
        // On the target day, a reminder date counts like a task date, and a finished routine
        // (status 6) stays. Complete actions and complete meetings drop out.
        assertEquals(new TreeSet<>(Arrays.asList("action", "reminded", "routine", "weekly in", "monthly in")),
                names(byDay.get(1)));
    }
}
