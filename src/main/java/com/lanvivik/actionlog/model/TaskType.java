package com.lanvivik.actionlog.model;

/**
 * Task kinds with codes 0 to 3, used by TaskRepository to filter the TaskType column.
 */
public enum TaskType {
    DUMMY(0),
    ROUTINE(1),
    ACTION(2),
    MEETING(3);
    private int type;

    TaskType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
