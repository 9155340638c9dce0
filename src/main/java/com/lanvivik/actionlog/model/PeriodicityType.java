package com.lanvivik.actionlog.model;

/**
 * Repeat kinds with integer codes 0 to 6; TaskRepository filters the PeriodicityType column by the
 * two schedulable codes.
 */
public enum PeriodicityType {
    DUMMY(0),
    DAILY(1),
    WEEKLY(2),
    MONTHLY(3),
    WEEKLY_SCHEDULABLE(4),
    MONTHLY_SCHEDULABLE(5),
    SCHEDULED(6);
    private int type;

    PeriodicityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
