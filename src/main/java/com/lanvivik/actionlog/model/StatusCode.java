/*
 * Result kinds, each constructed with an integer from 0 to 4.
 */
package com.lanvivik.actionlog.model;

public enum StatusCode {
    SUCCESS(0),
    ERROR(1),
    EXPIRED(2),
    INVALID(3),
    CREDENTIALS(4);

    private int status;

    StatusCode(int status) {
        this.status = status;
    }
}
