/*
 * Queues outgoing changes as Pending rows, each holding a type code from PendingType and a request
 * body serialized to JSON with Gson. Every typed insert method builds one request object from a
 * Task or Form, formats its dates with Utils, serializes it and stores it through insert. Reading
 * and deleting go straight to the PendingDao from MyApplication's DaoSession. A ParseException
 * raised while formatting dates is printed and ends the method before insert, so no row is written
 * for that call.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.Pending;
import com.lanvivik.actionlog.PendingDao;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.application.MyApplication;
import com.lanvivik.actionlog.model.Answer;
import com.lanvivik.actionlog.model.PendingType;
import com.lanvivik.actionlog.model.request.ActionSaveRequest;
import com.lanvivik.actionlog.model.request.ActionScheduleRequest;
import com.lanvivik.actionlog.model.request.FormRequest;
import com.lanvivik.actionlog.model.request.FormSaveRequest;
import com.lanvivik.actionlog.model.request.MeetingSaveRequest;
import com.lanvivik.actionlog.model.request.RoutineSaveRequest;
import com.lanvivik.actionlog.model.request.RoutineScheduleRequest;
import com.lanvivik.actionlog.util.Utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PendingRepository {

    /**
     * Stores a single row; each typed insert method below ends here.
     */
    public static void insert(Context context, Pending pending) {
        getDao(context).insert(pending);
    }

    public static void delete(Context context, Pending pending) {
        getDao(context).delete(pending);
    }

    public static List<Pending> getAll(Context context) {
        return PendingRepository.getDao(context).loadAll();
    }

    public static void clear(Context context) {
        PendingRepository.getDao(context).deleteAll();
    }

    private static PendingDao getDao(Context c) {
        return ((MyApplication) c.getApplicationContext()).getDaoSession().getPendingDao();
    }

    /**
     * Routine status change without form answers. dateUpdated is the moment of the call, and
     * dateScheduled is the task's own date.
     */
    public static void insertRoutine(Context context, Task task) {
        final Pending pending = new Pending();
        pending.setType(PendingType.ROUTINE.getType());
        try {
            final Calendar now = Calendar.getInstance();
            final RoutineSaveRequest routine = new RoutineSaveRequest();
            routine.setRoutineId(task.getRoutineId());
            routine.setDateUpdated(Utils.dateTimeToStringWS(now.getTime()));
            routine.setDateScheduled(Utils.dateToStringWS(task.getDate()));
            routine.setStatus(task.getStatusId());
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(routine));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the shorter overload, but attaches a FormRequest when the task has a form. Without a
     * form, answerList and comment are dropped.
     */
    public static void insertRoutine(Context context, Task task, List<Answer> answerList, String comment) {
        final Pending pending = new Pending();
        pending.setType(PendingType.ROUTINE.getType());
        try {
            final Calendar now = Calendar.getInstance();
            final RoutineSaveRequest routine = new RoutineSaveRequest();
            routine.setRoutineId(task.getRoutineId());
            routine.setDateUpdated(Utils.dateTimeToStringWS(now.getTime()));
            routine.setDateScheduled(Utils.dateToStringWS(task.getDate()));
            routine.setStatus(task.getStatusId());
            if (task.getForm() != null) {
                final FormRequest form = new FormRequest();
                form.setFormId(task.getFormId());
                form.setComment(comment);
                // Reuses the same now as dateUpdated, so both timestamps in one routine row come
                // from a single instant.
                form.setDateAnswered(Utils.dateTimeToStringWS(now.getTime()));
                form.setAnswerList(answerList);
                routine.setForm(form);
            }
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(routine));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Form answers not tied to a task, keyed by the form's id and stamped with the time of the
     * call.
     */
    public static void insertForm(Context context, Form form, List<Answer> answerList, String comment) {
        final Pending pending = new Pending();
        pending.setType(PendingType.FORM.getType());
        try {
            final Calendar now = Calendar.getInstance();
            final FormSaveRequest pendingForm = new FormSaveRequest();
            final FormRequest formRequest = new FormRequest();
            formRequest.setFormId(form.getId());
            formRequest.setComment(comment);
            formRequest.setDateAnswered(Utils.dateTimeToStringWS(now.getTime()));
            formRequest.setAnswerList(answerList);
            pendingForm.setForm(formRequest);
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(pendingForm));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action status change. Unlike routines, the comment sits directly on the action request
     * rather than inside a form.
     */
    public static void insertAction(Context context, Task task, String comment) {
        final Pending pending = new Pending();
        pending.setType(PendingType.ACTION.getType());
        try {
            final Calendar now = Calendar.getInstance();
            final ActionSaveRequest action = new ActionSaveRequest();
            action.setActionId(task.getActionId());
            action.setDateUpdated(Utils.dateTimeToStringWS(now.getTime()));
            action.setDateScheduled(Utils.dateToStringWS(task.getDate()));
            action.setStatus(task.getStatusId());
            action.setComment(comment);
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(action));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rescheduling a routine sends the task's date as the original date and the chosen date as the
     * new one; no update time is recorded.
     */
    public static void insertScheduleRoutine(Context context, Task task, Date scheduled) {
        final Pending pending = new Pending();
        pending.setType(PendingType.ROUTINE_SCHEDULE.getType());
        try {
            final RoutineScheduleRequest schedule = new RoutineScheduleRequest();
            schedule.setRoutineId(task.getRoutineId());
            schedule.setOriginalDate(Utils.dateToStringWS(task.getDate()));
            schedule.setScheduledDate(Utils.dateToStringWS(scheduled));
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(schedule));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * For actions, the original date comes from the task's reminder date rather than from the task
     * date.
     */
    public static void insertScheduleAction(Context context, Task task, Date scheduled) {
        final Pending pending = new Pending();
        pending.setType(PendingType.ACTION_SCHEDULE.getType());
        try {
            final ActionScheduleRequest schedule = new ActionScheduleRequest();
            schedule.setActionId(task.getActionId());
            if (task.getReminderDate() != null) {
                schedule.setOriginalDate(Utils.dateToStringWS(task.getReminderDate()));
            } else {
                // Without a reminder date, the field is set to an empty string instead of passing
                // null to the formatter.
                schedule.setOriginalDate("");
            }
            schedule.setScheduledDate(Utils.dateToStringWS(scheduled));
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(schedule));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Meeting rows carry only the meeting id, the update time and the task date, with no status or
     * comment.
     */
    public static void insertMeeting(Context context, Task task) {
        final Pending pending = new Pending();
        pending.setType(PendingType.MEETING.getType());
        try {
            final Calendar now = Calendar.getInstance();
            final MeetingSaveRequest meeting = new MeetingSaveRequest();
            meeting.setMeetingId(task.getMeetingId());
            meeting.setDateUpdated(Utils.dateTimeToStringWS(now.getTime()));
            meeting.setDateScheduled(Utils.dateToStringWS(task.getDate()));
            final Gson gson = new Gson();
            pending.setJson(gson.toJson(meeting));
            PendingRepository.insert(context, pending);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
