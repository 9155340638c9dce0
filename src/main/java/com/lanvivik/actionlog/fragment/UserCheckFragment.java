/*
 * First login step: asks for a user id and sends it through UserCheckTask, whose answer says how
 * that user authenticates. On success, the id and the returned authentication kind go to
 * UserAuthFragment through LoginActivity.startFragment. A user who is already signed in skips the
 * form: a valid token goes straight to the main screen, and an expired one goes to
 * UserAuthFragment with the stored id and kind, where the saved credentials are sent again.
 */
package com.lanvivik.actionlog.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.LoginActivity;
import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.model.StatusCode;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.model.response.UserCheckResponse;
import com.lanvivik.actionlog.service.UserCheckTask;
import com.lanvivik.actionlog.util.Constants;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_login_usercheck)
public class UserCheckFragment extends Fragment implements TaskCallBack {

    @Pref
    public MyPrefs_ myPrefs;

    @ViewById
    EditText userId;

    @ViewById
    CustomTextInputLayout username_text_input_layout;

    @ViewById
    Button login;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    RelativeLayout parentLayout;

    @Bean
    UserCheckTask userCheckTask;

    LoginActivity activity;

    /**
     * Busy flag for the check request. It survives recreation because the instance is retained.
     */
    private boolean onThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance lets onThread and the task's callback target outlive a
        // configuration change.
        setRetainInstance(true);
    }

    @AfterViews
    void afterViews() {
        activity = (LoginActivity_) getActivity();
        // Restores the busy look after the views are rebuilt, for instance during a rotation while
        // the task runs.
        setOnThread(onThread);

        // When the user is not signed in, nothing happens here and the form waits for input.
        if (PreferencesHelper.isSignedIn(myPrefs)) {
            if (!PreferencesHelper.tokenExpired(myPrefs)) {
                PreferencesHelper.getUser(activity, myPrefs);
                MainActivity_.intent(activity).start();
                activity.finish();
            } else {
                // The stored user supplies both builder arguments, so UserAuthFragment opens with
                // the inputs for the kind saved with this user.
                User user = PreferencesHelper.getUser(activity, myPrefs);
                activity.startFragment(UserAuthFragment_.builder()
                        .userIdArg(user.getId())
                        .authKind(user.getAuthKind())
                        .build());
            }
        }
    }

    @TextChange
    void userIdTextChanged() {
        // Bound by method name to the userId view; typing clears the error left by validate.
        username_text_input_layout.setErrorEnabled(false);
    }

    @Click
    void login() {
        if (validate()) {
            setOnThread(true);
            userCheckTask.start(this, userId.getText().toString());
        }
    }

    private boolean validate() {
        boolean valid = true;

        // Only a minimum length is checked. A shorter id shows err_validate_field, and no request
        // is made.
        if (userId.getText().toString().length() < Constants.USERID_MINIMAL_LENGTH) {
            username_text_input_layout.setError(getString(R.string.err_validate_field));
            valid = false;
        }

        return valid;
    }

    @UiThread
    public void setOnThread(boolean onThread) {
        this.onThread = onThread;
        progressBar.setVisibility(onThread ? View.VISIBLE : View.GONE);
        userId.setEnabled(!onThread);
        login.setEnabled(!onThread);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (response.getStatus() == StatusCode.SUCCESS) {
            if (response instanceof UserCheckResponse) {
                UserCheckResponse userCheckResponse = (UserCheckResponse) response;
                // The id is read again from the field, which setOnThread kept disabled during the
                // request, so it is the id that was checked.
                activity.startFragment(UserAuthFragment_.builder()
                        .userIdArg(userId.getText().toString())
                        .authKind(userCheckResponse.getAuthKind())
                        .build());
            }
        } else {
            Snackbar.make(parentLayout, response.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        // Called after both status branches, so the form is usable again whatever the outcome.
        setOnThread(false);
    }

    @Override
    public void onFailed(String error) {
        // Clears the busy state before showing the error, so the user can retry at once.
        setOnThread(false);
        Snackbar.make(parentLayout, error, Snackbar.LENGTH_LONG).show();
    }

}
