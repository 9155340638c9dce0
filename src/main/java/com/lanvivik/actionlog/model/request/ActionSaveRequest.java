/*
 * Holds an action save queued as a pending item. SendPendingsTask reads it back from the stored
 * JSON with Gson, sets the user token inherited from BaseRequest, and posts it through
 * restClient.actionSave.
 */
package com.lanvivik.actionlog.model.request;

public class ActionSaveRequest extends BaseRequest {

    /**
     * Primitive, so Gson leaves it at 0 when the stored JSON has no entry for it.
     */
    private long actionId;
    private String dateScheduled;
    private String dateUpdated;
    private long status;
    private String comment;

    public long getActionId() {
        return actionId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
