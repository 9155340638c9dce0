/*
 * Holds a meeting save queued as a pending item. SendPendingsTask parses it with Gson, sets the
 * token and sends it through restClient.meetingSave.
 */
package com.lanvivik.actionlog.model.request;

public class MeetingSaveRequest extends BaseRequest {

    /**
     * Primitive, so a missing JSON entry leaves it at 0.
     */
    private long meetingId;
    private String dateScheduled;
    private String dateUpdated;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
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
}
