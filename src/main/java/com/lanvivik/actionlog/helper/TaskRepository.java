/*
 * Reads and writes Task rows through the TaskDao from the application's DaoSession and groups them
 * by day. daysWithTasks turns the latest task date on or after today's midnight into consecutive
 * midnights. tasksByDay runs one query per date and returns the lists in the same order.
 * getBacklog lists every incomplete action, oldest first.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.TaskDao;
import com.lanvivik.actionlog.adapter.TaskListAdapter;
import com.lanvivik.actionlog.application.MyApplication;
import com.lanvivik.actionlog.model.PeriodicityType;
import com.lanvivik.actionlog.model.TaskStatus;
import com.lanvivik.actionlog.model.TaskType;
import com.lanvivik.actionlog.util.Constants;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskRepository {

    public static void insertList(Context context, List<Task> tasks) {
        getDao(context).insertInTx(tasks);
    }

    public static void delete(Context context, Task task) {
        getDao(context).delete(task);
    }

    public static void update(Context context, Task task) {
        getDao(context).update(task);
    }

    public static Task getById(Context context, long id) {
        return getDao(context).load(id);
    }

    public static List<Task> getAll(Context context) {
        return getDao(context).loadAll();
    }

    public static List<Date> daysWithTasks(Context context) {

        // Midnight today is both the lower bound of the MAX query and the first day returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        List<Date> days = new ArrayList<>();

        SQLiteDatabase database = ((MyApplication) context.getApplicationContext()).getDaoSession().getDatabase();

        // Dates are compared as millisecond numbers. MAX yields a single row, NULL when no task
        // qualifies, and the do-while below still adds today once, because it tests only after the
        // first add.
        Cursor resultset =
                database.rawQuery("SELECT " +
                                " MAX(" + TaskDao.Properties.Date.columnName + ")" +
                                " FROM Tasks Where " +
                                TaskDao.Properties.Date.columnName + " >= " + calendar.getTimeInMillis() +
                                " ORDER BY " + TaskDao.Properties.Date.columnName,
                        null);

        Calendar firstDate = Calendar.getInstance();
        Calendar lastDate = Calendar.getInstance();
        // Every day from today up to the latest task date
        resultset.moveToFirst();
        firstDate.setTime(calendar.getTime());
        lastDate.setTime(new Date(resultset.getLong(0)));
        resultset.close();

        // Adds each midnight from today through the latest task date. For example, if today is the
        // 10th and the latest task is the 12th at 15:00, it adds the 10th, 11th and 12th, then
        // stops because the 13th is after lastDate.
        do {
            days.add(firstDate.getTime());
            firstDate.add(Calendar.DATE, 1);
        } while (!firstDate.after(lastDate));


        return days;


    }


    public static void clear(Context context) {
        getDao(context).deleteAll();
    }

    private static TaskDao getDao(Context context) {
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        return myApp.getDaoSession().getTaskDao();
    }

    public static List<Task> getBacklog(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        final QueryBuilder<Task> qb = TaskRepository.getDao(context).queryBuilder();
        // The backlog is every ACTION whose StatusId is not COMPLETE, whatever its date, ordered
        // by Date ascending.
        qb.where(qb.and(TaskDao.Properties.TaskType.eq(TaskType.ACTION.getType()), TaskDao.Properties.StatusId.notEq(TaskStatus.COMPLETE.getStatus())));
        qb.orderAsc(TaskDao.Properties.Date);

        return qb.list();

    }

    /**
     * Date and ReminderDate are matched by exact equality, so the input dates should be midnights
     * like those from daysWithTasks. The result has one list per input date, in input order, and a
     * list may be empty.
     */
    public static List<List<Task>> tasksByDay(Context context, List<Date> datesWithTasks) {

        List<List<Task>> tasksByDay = new ArrayList<>();

        for (int i = 0; i < datesWithTasks.size(); i++) {

            Date targetDay = datesWithTasks.get(i);


            // Window starts for schedulable tasks: the target day moved back by the weekly or
            // monthly constant number of days. The calendar is reset to targetDay before the
            // second shift, so the two windows are independent.
            Calendar cal = Calendar.getInstance();
            cal.setTime(targetDay);
            cal.add(Calendar.DAY_OF_MONTH, -Constants.REPEAT_WEEKLY_SCHEDULABLE);
            Date weeklyBegin = cal.getTime();

            cal.setTime(targetDay);
            cal.add(Calendar.DAY_OF_MONTH, -Constants.REPEAT_MONTHLY_SCHEDULABLE);
            Date monthlyBegin = cal.getTime();


            final QueryBuilder<Task> qb = TaskRepository.getDao(context).queryBuilder();
            // A task matches if it falls on the target day by Date or ReminderDate and is an
            // incomplete action or meeting or any routine. It also matches if it is weekly or
            // monthly schedulable with a Date inside its window ending at the target day, whatever
            // its status.
            qb.where(


                    qb.or(

                            qb.and(qb.or(TaskDao.Properties.Date.eq(targetDay),
                                    TaskDao.Properties.ReminderDate.eq(targetDay)),
                                    qb.or( // Actions and meetings not complete, or any routine
                                            qb.and(TaskDao.Properties.TaskType.eq(TaskType.ACTION.getType()), TaskDao.Properties.StatusId.notEq(TaskStatus.COMPLETE.getStatus())),
                                            qb.and(TaskDao.Properties.TaskType.eq(TaskType.MEETING.getType()), TaskDao.Properties.StatusId.notEq(TaskStatus.COMPLETE.getStatus())),

                                            TaskDao.Properties.TaskType.eq(TaskType.ROUTINE.getType())
                                    )
                            ),

                            qb.or(
                                    qb.and(TaskDao.Properties.PeriodicityType.eq(PeriodicityType.WEEKLY_SCHEDULABLE.getType()),
                                            TaskDao.Properties.Date.between(weeklyBegin, targetDay)
                                    ),
                                    qb.and(TaskDao.Properties.PeriodicityType.eq(PeriodicityType.MONTHLY_SCHEDULABLE.getType()),
                                            TaskDao.Properties.Date.between(monthlyBegin, targetDay))
                            )

                    )

            );

            // Collections.sort is stable, so tasks that TaskComparator rates equal keep this
            // StatusId order.
            List<Task> tasksOfTheDay = qb.orderAsc(TaskDao.Properties.StatusId).build().list();
            if (tasksOfTheDay == null) tasksOfTheDay = new ArrayList<>();

            Collections.sort(tasksOfTheDay, new TaskListAdapter.TaskComparator());
            tasksByDay.add(tasksOfTheDay);
        }

        return tasksByDay;
    }


}
