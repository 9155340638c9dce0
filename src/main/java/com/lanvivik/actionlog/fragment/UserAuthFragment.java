/*
 * Second login step: collects either a password or a birth date plus CPF, depending on the
 * authentication kind passed in, and sends them through UserAuthTask. The task reports back
 * through the TaskCallBack methods onSuccess and onFailed, which either store the returned token
 * via PreferencesHelper and open the main screen, or show the error in a Snackbar. While a request
 * runs, setOnThread keeps the onThread flag and the enabled state of the inputs in step. When a
 * signed-in user's token has expired, afterViews repeats the authentication on its own with the
 * saved user.
 */
package com.lanvivik.actionlog.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.activity.LoginActivity;
import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.model.StatusCode;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.UserAuthenticationKind;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.model.response.UserAuthResponse;
import com.lanvivik.actionlog.service.UserAuthTask;
import com.lanvivik.actionlog.util.Constants;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;
import com.lanvivik.actionlog.widget.MaskCPF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_login_userauth)
public class UserAuthFragment extends Fragment implements TaskCallBack {

    @Pref
    public MyPrefs_ myPrefs;

    /**
     * Filled by the fragment builder; afterViews copies it into the userId field once the views
     * exist.
     */
    @FragmentArg
    String userIdArg;

    /**
     * Decides both which inputs configureLayout shows and which checks validate applies: DOC means
     * birth date and CPF, and any other kind means password.
     */
    @FragmentArg
    UserAuthenticationKind authKind;

    @StringRes(R.string.err_validate_field)
    String errValidateField;

    @ViewById
    EditText userId;

    @ViewById
    EditText cpf;

    @ViewById
    CustomTextInputLayout cpf_text_input_layout;

    @ViewById
    EditText birth;

    @ViewById
    EditText password;

    @ViewById
    CustomTextInputLayout birth_text_input_layout;

    @ViewById
    CustomTextInputLayout password_text_input_layout;

    @ViewById
    ImageButton calendar;

    @ViewById
    Button login;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    RelativeLayout parentLayout;

    @Bean
    UserAuthTask userAuthTask;

    private LoginActivity activity;

    /**
     * True while an authentication request is in flight. Because the instance is retained, the
     * flag survives recreation, so afterViews can restore the busy state.
     */
    private boolean onThread;

    /**
     * The user that was sent to the task. onSuccess writes the token into this same object before
     * saving it, so it must be set before userAuthTask.start is called.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps onThread, user and the task's callback target alive across
        // configuration changes, instead of replacing them with a fresh fragment.
        setRetainInstance(true);
    }

    @AfterViews
    void afterViews() {
        activity = (LoginActivity_) getActivity();
        userId.setText(userIdArg);
        configureLayout();
        // Reapplies the saved busy flag to the newly bound views, so a rotation during a request
        // keeps the spinner shown and the inputs disabled.
        setOnThread(onThread);
        addListeners();
        // Automatic re-login: a signed-in user whose token has expired is authenticated again with
        // the stored user object, without pressing the button.
        if (PreferencesHelper.isSignedIn(myPrefs) && PreferencesHelper.tokenExpired(myPrefs)) {
            setOnThread(true);
            user = User_.getInstance_(activity);
            password.setText(user.getPassword());
            userAuthTask.start(this, user);
        }
    }

    private void addListeners() {
        cpf.addTextChangedListener(MaskCPF.insert(cpf));
    }

    /**
     * Bound by method name to the password view. Any edit clears the error that validate set, and
     * the next two methods do the same for birth and cpf.
     */
    @TextChange
    void passwordTextChanged() {
        password_text_input_layout.setErrorEnabled(false);
    }

    @TextChange
    void birthTextChanged() {
        birth_text_input_layout.setErrorEnabled(false);
    }

    @TextChange
    void cpfTextChanged() {
        cpf_text_input_layout.setErrorEnabled(false);
    }

    /**
     * Only turns views visible; every view not listed keeps the visibility given in the layout.
     */
    private void configureLayout() {
        if (authKind == UserAuthenticationKind.DOC) {
            birth.setVisibility(View.VISIBLE);
            calendar.setVisibility(View.VISIBLE);
            cpf.setVisibility(View.VISIBLE);
        } else {
            password.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void login() {
        // Every credential field is copied into the user whatever the kind, so fields hidden for
        // this kind are sent with whatever text they hold.
        if (validate()) {
            setOnThread(true);
            user = User_.getInstance_(activity);
            user.setId(userId.getText().toString());
            user.setAuthKind(authKind);
            user.setPassword(password.getText().toString());
            user.setBirthDate(Utils.stringViewToDateWS(activity, birth.getText().toString()));
            user.setCpf(MaskCPF.unmask(cpf.getText().toString()));
            userAuthTask.start(this, user);
        }
    }

    @Click
    void calendar() {
        showDatePickerDialog(birth);
    }

    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields show their
     * error together.
     */
    private boolean validate() {
        boolean valid = true;

        if (authKind == UserAuthenticationKind.DOC) {

            // The birth text must have exactly Constants.BIRTH_LENGTH characters. The CPF is
            // measured on the field text as typed, before MaskCPF.unmask is applied in login.
            if (birth.getText().toString().length() != Constants.BIRTH_LENGTH) {
                birth_text_input_layout.setError(getString(R.string.err_validate_field_date, getString(R.string.date_format)));
                valid = false;
            }

            if (cpf.getText().toString().length() < Constants.CPF_MINIMAL_LENGTH) {
                cpf_text_input_layout.setError(errValidateField);
                valid = false;
            }
        } else {
            if (password.getText().toString().length() < Constants.PASSWORD_MINIMAL_LENGTH) {
                password_text_input_layout.setError(errValidateField);
                valid = false;
            }
        }

        return valid;
    }

    public void showDatePickerDialog(View v) {
        // The dialog writes the chosen date straight back into the given EditText.
        DialogFragment newFragment = DatePickerFragment.newInstance((EditText) v);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Date picker whose initial date comes from the text of the target field, and whose selection
     * is written back to that field in the date_format pattern.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Held only in a field, not in the fragment arguments, so a dialog rebuilt by the system
         * has it null; both methods check for that.
         */
        private EditText editText;

        public static DatePickerFragment newInstance(EditText editText) {
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.editText = editText;
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // An empty or missing field leaves the picker on today. If parsing fails, c is never
            // changed, so the reread below also yields today.
            if (editText != null && !editText.getText().toString().isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format));
                try {
                    c.setTime(sdf.parse(editText.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }

            // Calendar months are zero-based, as DatePickerDialog expects, so month is passed
            // unchanged.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            // Only the date parts are set; the time of day stays at the current time.
            calendar.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat(this.getString(R.string.date_format));
            if (editText != null) {
                editText.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    /**
     * Posted to the UI thread so the task callbacks can call it from any thread. The userId field
     * is not enabled or disabled here.
     */
    @UiThread
    public void setOnThread(boolean onThread) {
        this.onThread = onThread;
        progressBar.setVisibility(onThread ? View.VISIBLE : View.GONE);
        password.setEnabled(!onThread);
        birth.setEnabled(!onThread);
        calendar.setEnabled(!onThread);
        cpf.setEnabled(!onThread);
        login.setEnabled(!onThread);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Only a success status carrying a UserAuthResponse moves on to the main screen. A success
        // with another response type changes nothing but the busy state.
        if (response.getStatus() == StatusCode.SUCCESS) {
            if (response instanceof UserAuthResponse) {
                UserAuthResponse userAuthResponse = (UserAuthResponse) response;
                this.user.setToken(userAuthResponse.getToken());
                // Saves the user with its new token, so later checks of isSignedIn and
                // tokenExpired see this login.
                PreferencesHelper.saveUser(this.user, myPrefs);
                PreferencesHelper.getUser(activity, myPrefs);
                MainActivity_.intent(activity).start();
                activity.finish();
            }
        } else {
            Snackbar.make(parentLayout, response.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        // Reached on both branches, including after activity.finish(), so the inputs are
        // re-enabled whatever the status.
        setOnThread(false);
    }

    @Override
    public void onFailed(String error) {
        // Clears the busy state before reporting, so the user can retry at once.
        setOnThread(false);
        Snackbar.make(parentLayout, error, Snackbar.LENGTH_LONG).show();
    }

}
