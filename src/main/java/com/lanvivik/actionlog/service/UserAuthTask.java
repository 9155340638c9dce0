/*
 * Authenticates a user on a background thread. start keeps the callback and the user.
 * doInBackground then copies the user's id, auth kind, password, birth date and cpf into a
 * UserAuthRequest and calls restClient.userAuth. The reply's expiration date is stored on the
 * user, the user is saved to preferences, and the reply goes to the callback.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;
import android.util.Log;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.fragment.TaskCallBack;
import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.request.UserAuthRequest;
import com.lanvivik.actionlog.model.response.UserAuthResponse;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.ws.RestClient;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.RestClientException;

@EBean
public class UserAuthTask {

    @RestService
    RestClient restClient;

    @Pref
    MyPrefs_ myPrefs;

    @RootContext
    Context context;

    TaskCallBack callBack;

    /**
     * Held from start until the background run; this same object gets the token expiration and is
     * saved.
     */
    User user;

    public void start(TaskCallBack callBack, User user) {
        this.callBack = callBack;
        this.user = user;
        doInBackground();
    }

    @Background
    void doInBackground() {

        try {
            if (Utils.isOnline(context)) {
                UserAuthRequest userAuthRequest = new UserAuthRequest();
                userAuthRequest.setUserId(user.getId());
                userAuthRequest.setAuthKind(user.getAuthKind().getValue());
                userAuthRequest.setPassword(user.getPassword());
                userAuthRequest.setBirth(user.getBirthDate());
                userAuthRequest.setCpf(user.getCpf());

                // The reply status is not checked here: the expiration is stored and onSuccess is
                // called whatever the status, so the callback has to check it.
                UserAuthResponse response = restClient.userAuth(userAuthRequest);

                user.setTokenExpirationDate(response.getExpirationDate());
                PreferencesHelper.saveUser(user, myPrefs);

                callBack.onSuccess(response);
            } else {
                callBack.onFailed(context.getString(R.string.err_without_connection));
            }
        } catch (RestClientException | HttpMessageNotReadableException ex) {
            Log.e("UserAuthTask", ex.getMessage(), ex);
            callBack.onFailed(context.getString(R.string.err_server_unreachable));
        }
    }
}
