/*
 * Callback for a request: onSuccess gets the response, and onFailed gets an error message.
 */
package com.lanvivik.actionlog.fragment;

import com.lanvivik.actionlog.model.response.BaseResponse;

public interface TaskCallBack {

    public void onSuccess(BaseResponse response);
    public void onFailed(String errorMessage);

}
