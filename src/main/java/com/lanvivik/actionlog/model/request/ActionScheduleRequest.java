/*
 * Holds an action reschedule queued as a pending item. SendPendingsTask parses it with Gson, adds
 * the token and sends it with restClient.rescheduleAction.
 */
package com.lanvivik.actionlog.model.request;

public class ActionScheduleRequest extends BaseRequest {

    /**
     * Boxed, so it stays null rather than 0 when the JSON lacks it.
     */
    private Long actionId;
    private String originalDate;
    private String scheduledDate;

    public Long getActionId() {
        return actionId;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public String getOriginalDate() {
        return originalDate;
    }

    public void setOriginalDate(String originalDate) {
        this.originalDate = originalDate;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }
}
