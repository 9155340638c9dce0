/*
 * Login reply. UserAuthTask copies its expiration date onto the user and hands the whole reply to
 * the callback.
 */
package com.lanvivik.actionlog.model.response;

public class UserAuthResponse extends BaseResponse {

    private String token;
    private String expirationDate;

    public String getToken() {
        return token;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
