/*
 * Carries only the user id to be checked, with one getter and one setter.
 */
package com.lanvivik.actionlog.model.request;

public class UserCheckRequest {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
