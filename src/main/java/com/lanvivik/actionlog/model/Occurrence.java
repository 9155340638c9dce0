package com.lanvivik.actionlog.model;

/**
 * Holds an occurrence's integer status and date string, readable only through getters.
 */
public class Occurrence {
    private int status;
    private String date;

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
