package com.lanvivik.actionlog.model;

/**
 * Kinds of pending item, each carrying a fixed integer code from 0 to 5 returned by getType.
 */
public enum PendingType {
    FORM(0),
    ROUTINE(1),
    ACTION(2),
    ROUTINE_SCHEDULE(3),
    ACTION_SCHEDULE(4),
    MEETING(5);

    private int type;

    PendingType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
