/*
 * Common reply fields. AppRefreshTask and SendPendingsTask compare the status with
 * StatusCode.SUCCESS to decide whether to go on.
 */
package com.lanvivik.actionlog.model.response;

import com.lanvivik.actionlog.model.StatusCode;

public class BaseResponse {

    private StatusCode status;
    private String message;

    public StatusCode getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
