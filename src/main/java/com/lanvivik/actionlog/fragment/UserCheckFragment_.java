/*
 * Wires UserCheckFragment's preferences, task, views and listeners. onCreate runs init_ under this
 * fragment's own notifier before the superclass's onCreate. onCreateView falls back to inflating
 * fragment_login_usercheck, and onViewCreated fires the notifier so onViewChanged binds the user
 * id field, its layout, button, progress bar and parent layout, then calls afterViews. Unlike the
 * auth screen, the builder adds no arguments. setOnThread defers to the superclass on the main
 * looper.
 */
package com.lanvivik.actionlog.fragment;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.service.UserCheckTask_;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.widget.CustomTextInputLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCheckFragment_
    extends UserCheckFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners that init_ registers; it is fired from onViewCreated, when the views can
     * be found.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and nulled in onDestroyView; findViewById searches only this tree.
     */
    private View contentView_;
    /**
     * A main-looper handler, so setOnThread's Runnable always reaches the views on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * The fragment is retained, so this runs once: the prefs and the task keep the first
     * LoginActivity as their context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this notifier the current one so init_'s registration lands on it; the
        // earlier notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the superclass's onCreate, so myPrefs and userCheckTask are already set when
        // that code runs.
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
        // The layout is inflated only when the superclass returns no view, and it is not attached
        // to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_usercheck, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulled first, so lookups made while the view is being destroyed already return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Both objects take getActivity() as their context, which is available once the fragment
        // is attached.
        myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userCheckTask = UserCheckTask_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserCheckFragment_.FragmentBuilder_ builder() {
        return new UserCheckFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave these fields null; only the listener setup below checks for null.
        userId = ((EditText) hasViews.findViewById(R.id.userId));
        username_text_input_layout = ((CustomTextInputLayout) hasViews.findViewById(R.id.username_text_input_layout));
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
        {
            // The field is fetched again as a TextView for the watcher; its before and after
            // callbacks do nothing.
            TextView view = ((TextView) hasViews.findViewById(R.id.userId));
            if (view != null) {
                // Every edit, typed or set from code, clears the field error.
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        userIdTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Called after all bindings and listeners, so afterViews can rely on them.
        afterViews();
    }

    /**
     * Always posted, even from the UI thread, because the task calls it from its background
     * thread; the views change when the post runs.
     */
    @Override
    public void setOnThread(final boolean onThread) {
        // Posts queue in call order, so the last value requested is the one left on screen.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super is needed because this runs inside the anonymous Runnable.
                UserCheckFragment_.super.setOnThread(onThread);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserCheckFragment_.FragmentBuilder_, UserCheckFragment>
    {


        @Override
        public UserCheckFragment build() {
            // Builds this subclass so the wiring runs; args comes from FragmentBuilder and carries
            // no keys of its own here.
            UserCheckFragment_ fragment_ = new UserCheckFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
