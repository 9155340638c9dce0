/*
 * Asks the web service whether a user ID is known and reports back through a TaskCallBack. start
 * stores the callback and ID in fields before it calls doInBackground, which reads them, so that
 * order must hold. doInBackground is marked to run in the background, and each handled outcome
 * ends in onSuccess or onFailed.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;
import android.util.Log;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.fragment.TaskCallBack;
import com.lanvivik.actionlog.model.request.UserCheckRequest;
import com.lanvivik.actionlog.model.response.UserCheckResponse;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.ws.RestClient;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.RestClientException;

@EBean
public class UserCheckTask {

    @RootContext
    Context context;

    @RestService
    RestClient restClient;

    TaskCallBack callBack;

    String userId;

    public void start(TaskCallBack taskCallBack, String userid) {
        this.callBack = taskCallBack;
        this.userId = userid;

        doInBackground();
    }

    @Background
    void doInBackground() {

        try{
            // When offline, no request is built or sent, and the callback gets the no-connection
            // message.
            if (Utils.isOnline(context)) {
                UserCheckRequest request = new UserCheckRequest();
                request.setUserId(userId);

                UserCheckResponse response = restClient.userCheck(request);

                // The response is handed on as received; none of its fields are checked here.
                callBack.onSuccess(response);

            } else {
                callBack.onFailed( context.getString(R.string.err_without_connection) );
            }
        }catch (RestClientException | HttpMessageNotReadableException e ){
            Log.e("UserCheckTask", e.getMessage(), e);

            callBack.onFailed( context.getString(R.string.err_server_unreachable) );
        }

    }

}
