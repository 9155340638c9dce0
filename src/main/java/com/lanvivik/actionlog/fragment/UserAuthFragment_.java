/*
 * Wires UserAuthFragment's preferences, error text, arguments, task, views and listeners. onCreate
 * runs init_ before the superclass's onCreate, so the fields and arguments are set first.
 * onCreateView inflates fragment_login_userauth when the superclass supplies no view.
 * onViewCreated then fires the notifier, which calls onViewChanged to bind fields, click and text
 * listeners and finally afterViews. The builder puts the user id and auth kind into the arguments
 * Bundle that injectFragmentArguments_ reads back in onCreate, and setOnThread hands its work to
 * the main looper.
 */
package com.lanvivik.actionlog.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.model.UserAuthenticationKind;
import com.lanvivik.actionlog.service.UserAuthTask_;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAuthFragment_
    extends UserAuthFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while onCreate runs; onViewCreated fires it, so
     * onViewChanged runs only once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView, the only tree findViewById searches; it is cleared again in
     * onDestroyView.
     */
    private View contentView_;
    /**
     * The builder writes and injectFragmentArguments_ reads these keys, so both sides stay in step
     * through the shared constants.
     */
    public final static String USER_ID_ARG = "userIdArg";
    public final static String AUTH_KIND_ARG = "authKind";
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * The fragment is retained, so this runs once: the prefs and the task keep the first
     * LoginActivity as their context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registerOnViewChangedListener call inside
        // init_ adds to it; the previous notifier is put back afterwards so later registrations
        // elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks only inside this fragment's own layout; null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_userauth, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass runs, so from here on findViewById returns null rather
        // than views of a torn-down layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Uses getActivity(), so init_ is only valid once the fragment is attached, which holds in
        // onCreate.
        myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // The validation message is read from resources once here rather than on every check.
        errValidateField = resources_.getString(R.string.err_validate_field);
        injectFragmentArguments_();
        userAuthTask = UserAuthTask_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews, so every lookup in onViewChanged goes through
        // findViewById and contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().userIdArg(id).authKind(kind).build(); a setter that is skipped leaves
     * its key out of the Bundle.
     */
    public static UserAuthFragment_.FragmentBuilder_ builder() {
        return new UserAuthFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; the fields then stay null, while the
        // listener code below checks for null before wiring.
        userId = ((EditText) hasViews.findViewById(R.id.userId));
        cpf = ((EditText) hasViews.findViewById(R.id.cpf));
        cpf_text_input_layout = ((CustomTextInputLayout) hasViews.findViewById(R.id.cpf_text_input_layout));
        birth = ((EditText) hasViews.findViewById(R.id.birth));
        password = ((EditText) hasViews.findViewById(R.id.password));
        birth_text_input_layout = ((CustomTextInputLayout) hasViews.findViewById(R.id.birth_text_input_layout));
        password_text_input_layout = ((CustomTextInputLayout) hasViews.findViewById(R.id.password_text_input_layout));
        calendar = ((ImageButton) hasViews.findViewById(R.id.calendar));
        login = ((Button) hasViews.findViewById(R.id.login));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        parentLayout = ((RelativeLayout) hasViews.findViewById(R.id.parentLayout));
        if (login != null) {
            login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    login();
                }

            }
            );
        }
        if (calendar != null) {
            calendar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    calendar();
                }

            }
            );
        }
        // Every edit, typed or set from code (the date picker, the stored password), clears
        // that field's error.
        {
            // The field is looked up again as a TextView for the watcher; only onTextChanged
            // forwards, the other two callbacks are empty.
            TextView view = ((TextView) hasViews.findViewById(R.id.password));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        passwordTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.birth));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        birthTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.cpf));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        cpfTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is in place, so text it sets already fires the
        // watchers above.
        afterViews();
    }

    /**
     * With no Bundle, or a missing key, the field keeps the value it already had; a key stored
     * with a null value sets the field to null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(USER_ID_ARG)) {
                userIdArg = args_.getString(USER_ID_ARG);
            }
            if (args_.containsKey(AUTH_KIND_ARG)) {
                // The cast throws ClassCastException if the stored Serializable is not a
                // UserAuthenticationKind.
                authKind = ((UserAuthenticationKind) args_.getSerializable(AUTH_KIND_ARG));
            }
        }
    }

    /**
     * Always posted, even from the UI thread, because the task calls it from its background
     * thread; the views change when the post runs.
     */
    @Override
    public void setOnThread(final boolean onThread) {
        // Posts run in the order they were made, so a true followed by a false leaves the views in
        // the false state.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super reaches UserAuthFragment's method from inside the Runnable;
                // a plain super here would refer to the anonymous class's own parent.
                UserAuthFragment_.super.setOnThread(onThread);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserAuthFragment_.FragmentBuilder_, UserAuthFragment>
    {


        @Override
        public UserAuthFragment build() {
            // Creates this subclass rather than UserAuthFragment, so the wiring above runs, and
            // sets the arguments before the fragment is added, as setArguments requires.
            UserAuthFragment_ fragment_ = new UserAuthFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writing the same key again overwrites the earlier value in the Bundle.
         */
        public UserAuthFragment_.FragmentBuilder_ userIdArg(String userIdArg) {
            args.putString(USER_ID_ARG, userIdArg);
            return this;
        }

        public UserAuthFragment_.FragmentBuilder_ authKind(UserAuthenticationKind authKind) {
            args.putSerializable(AUTH_KIND_ARG, authKind);
            return this;
        }

    }

}
