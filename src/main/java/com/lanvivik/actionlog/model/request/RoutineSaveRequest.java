/*
 * Holds a routine save queued as a pending item, together with a form. SendPendingsTask parses it
 * with Gson, sets the token and posts it through restClient.routineSave.
 */
package com.lanvivik.actionlog.model.request;

public class RoutineSaveRequest extends BaseRequest {

    private long routineId;
    private String dateScheduled;
    private String dateUpdated;
    private long status;
    /**
     * Nested form data; Gson leaves it null when the stored JSON has no form entry.
     */
    private FormRequest form;

    public long getRoutineId() {
        return routineId;
    }

    public void setRoutineId(long routineId) {
        this.routineId = routineId;
    }

    public FormRequest getForm() {
        return form;
    }

    public void setForm(FormRequest form) {
        this.form = form;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(String dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
