package com.lanvivik.actionlog.model;

/**
 * Task states with codes 0 to 6; TaskRepository compares StatusId against getStatus, for example
 * excluding COMPLETE (3).
 */
public enum TaskStatus {

    DUMMY(0),
    NOT_STARTED(1),
    IN_PROGRESS(2),
    COMPLETE(3),
    CANCEL(4),
    PENDING(5),
    FINISHED(6);

    private int status;

    TaskStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
