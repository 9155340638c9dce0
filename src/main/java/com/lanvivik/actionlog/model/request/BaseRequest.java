package com.lanvivik.actionlog.model.request;

/**
 * Carries the session token that every call after sign-in sends.
 */
public class BaseRequest {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
