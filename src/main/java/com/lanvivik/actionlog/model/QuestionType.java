/*
 * Question kinds, each with a fixed integer code from 0 to 5 read through getType.
 */
package com.lanvivik.actionlog.model;

public enum QuestionType {
    DUMMY(0),
    TEXT(1),
    NUMBER(2),
    UNIQUE_SELECTION(3),
    MULTIPLE_SELECTION(4),
    IMAGE(5);

    private int type;

    QuestionType(int type) {
        this.type = type;
    }

    public int getType(){
        return type;
    }
}
