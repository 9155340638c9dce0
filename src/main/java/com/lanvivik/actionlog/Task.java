/*
 * Holds one task row, including links to a Form and a Status by their ids, and resolves those
 * links lazily through the DaoSession the task was attached to. getForm and getStatus compare the
 * current foreign id with the key last resolved. They go to FormDao or StatusDao only when the two
 * differ, and they cache the loaded object. setStatus updates the object, the status id and the
 * resolved key together. A task not attached to a session throws when a link must be loaded.
 */
package com.lanvivik.actionlog;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "Tasks".
 */
public class Task {

    private Long id;
    private String name;
    private String description;
    private Long actionId;
    private Long meetingId;
    private Long routineId;
    private Integer periodicityType;
    private Integer taskType;
    private java.util.Date date;
    private java.util.Date reminderDate;
    private Long formId;
    private Long statusId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached Form for the id in form__resolvedKey, reused while formId still equals that key.
     */
    private Form form;
    private Long form__resolvedKey;

    /**
     * Uses the same caching as form, keyed by status__resolvedKey.
     */
    private Status status;
    private Long status__resolvedKey;

    public Task() {
    }

    public Task(Long id, String name, String description, Long actionId, Long meetingId, Long routineId, Integer periodicityType, Integer taskType, java.util.Date date, java.util.Date reminderDate, Long formId, Long statusId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.actionId = actionId;
        this.meetingId = meetingId;
        this.routineId = routineId;
        this.periodicityType = periodicityType;
        this.taskType = taskType;
        this.date = date;
        this.reminderDate = reminderDate;
        this.formId = formId;
        this.statusId = statusId;
    }

    /** Called by the DAO when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public Long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Long meetingId) {
        this.meetingId = meetingId;
    }

    public Long getRoutineId() {
        return routineId;
    }

    public void setRoutineId(Long routineId) {
        this.routineId = routineId;
    }

    public Integer getPeriodicityType() {
        return periodicityType;
    }

    public void setPeriodicityType(Integer periodicityType) {
        this.periodicityType = periodicityType;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public java.util.Date getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(java.util.Date reminderDate) {
        this.reminderDate = reminderDate;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getStatusId() {
        return statusId;
    }

    public void setStatusId(Long statusId) {
        this.statusId = statusId;
    }

    /** To-one relationship, resolved on first access. */
    public Form getForm() {
        Long __key = this.formId;
        // Reloads when nothing is cached yet or formId has changed since the last load. Example:
        // with a resolved key of 3, setting formId to 4 triggers a load of form 4. A null formId
        // leaves the resolved key null, so each call goes back to the DAO.
        if (form__resolvedKey == null || !form__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FormDao targetDao = daoSession.getFormDao();
            // The load runs outside the lock; only storing the result and its key is synchronized,
            // so the two stay consistent.
            Form formNew = targetDao.load(__key);
            synchronized (this) {
                form = formNew;
                form__resolvedKey = __key;
            }
        }
        return form;
    }

    /** To-one relationship, resolved on first access. */
    public Status getStatus() {
        Long __key = this.statusId;
        // Same check as in getForm, applied to statusId.
        if (status__resolvedKey == null || !status__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StatusDao targetDao = daoSession.getStatusDao();
            Status statusNew = targetDao.load(__key);
            synchronized (this) {
                status = statusNew;
                status__resolvedKey = __key;
            }
        }
        return status;
    }

    public void setStatus(Status status) {
        synchronized (this) {
            this.status = status;
            // Taking the id from the given status keeps statusId and the cached object in
            // agreement; a null status clears both.
            statusId = status == null ? null : status.getId();
            // Marking this key as resolved lets getStatus return the given object without a query.
            status__resolvedKey = statusId;
        }
    }

}
