/*
 * Holds a routine reschedule from a pending item. SendPendingsTask parses it with Gson, adds the
 * token and sends it through restClient.rescheduleRoutine.
 */
package com.lanvivik.actionlog.model.request;

public class RoutineScheduleRequest extends BaseRequest {

    /**
     * Boxed, so it is null rather than 0 when it is absent from the JSON.
     */
    private Long routineId;
    private String originalDate;
    private String scheduledDate;

    public Long getRoutineId() {
        return routineId;
    }

    public void setRoutineId(Long routineId) {
        this.routineId = routineId;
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
