/*
 * One task from the refresh reply, exposed through getters only. AppRefreshTask turns each entry
 * of its occurrence list into a separate local task that repeats the shared fields held here.
 */
package com.lanvivik.actionlog.model.response;

import com.lanvivik.actionlog.model.Occurrence;
import com.lanvivik.actionlog.model.PeriodicityType;
import com.lanvivik.actionlog.model.TaskType;

import java.util.List;

public class TaskResponse {

    private String taskTypeId;
    private String periodicityTypeId;
    private long routineId;
    private long actionId;
    private long meetingId;
    private String name;
    private String description;
    private List<Occurrence> occurrenceList;
    private String reminderDate;
    private long formId;
    private int status;

    /**
     * Parses the stored string as an index into TaskType's constants, so "2" yields values()[2]. A
     * non-numeric or null string throws NumberFormatException, and an out-of-range one throws
     * ArrayIndexOutOfBoundsException.
     */
    public TaskType getTaskTypeId() {
        return TaskType.values()[Integer.valueOf(this.taskTypeId)];
    }

    public long getRoutineId() {
        return routineId;
    }

    public long getActionId() {
        return actionId;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Same string-to-index lookup as getTaskTypeId, but against PeriodicityType.
     */
    public PeriodicityType getPeriodicityTypeId() {
        return PeriodicityType.values()[Integer.valueOf(this.periodicityTypeId)];
    }

    public long getFormId() {
        return formId;
    }

    public int getStatus() {
        return status;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public List<Occurrence> getOccurrenceList() {
        return occurrenceList;
    }
}
