/*
 * Hosts the main tabbed screen and keeps its data current: on each resume it sends the user to
 * login if the token has expired, starts a background refresh if the stored data has expired, and
 * otherwise just reloads the tab lists. The refresh task reports back through the TaskCallBack
 * methods, which clear the onThread flag and reload the lists on the UI thread. The options menu
 * opens settings, starts a manual refresh, or logs out, asking for confirmation first when unsent
 * pendings exist.
 */
package com.lanvivik.actionlog.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.adapter.MainFragmentPagerAdapter;
import com.lanvivik.actionlog.adapter.TaskRoutineView;
import com.lanvivik.actionlog.fragment.TaskCallBack;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.model.StatusCode;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.service.AppRefreshTask;
import com.lanvivik.actionlog.util.MyPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NonConfigurationInstance;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;

@OptionsMenu(R.menu.menu_main)
@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements TaskCallBack {

    @ViewById
    TabLayout tabs;
    @ViewById
    ViewPager viewPager;

    private MainFragmentPagerAdapter adapter;
    @ViewById
    Toolbar toolBar;
    /**
     * Retained together with onThread across configuration changes, so a refresh already running
     * is not started again by the recreated activity.
     */
    @Bean
    @NonConfigurationInstance
    AppRefreshTask appRefreshTask;
    @Pref
    public MyPrefs_ myPrefs;
    @ViewById
    ProgressBar progressBar;
    /**
     * True while a refresh is running; appRefresh checks it so that resuming or pressing refresh
     * twice starts only one task.
     */
    @NonConfigurationInstance
    public boolean onThread;

    @AfterViews
    void afterViews() {
        setSupportActionBar(toolBar);
        fillAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Token expiry is checked before data expiry, so an expired session never starts a
        // refresh.
        if (PreferencesHelper.tokenExpired(myPrefs)) {
            LoginActivity_.intent(this).start();
            finish();
        } else {
            if (PreferencesHelper.dataExpired(myPrefs)) {
                appRefresh();
            } else {
                // Resetting the flag here also reloads the tab lists, since setOnThread always
                // calls refreshLists.
                setOnThread(false);
            }

        }
    }

    private void appRefresh() {
        if (!onThread) {
            setOnThread(true);
            // The activity is passed as the callback; onSuccess or onFailed later sets onThread
            // back to false.
            appRefreshTask.start(this);
        }
    }

    /**
     * Results for a routine's form (REQUEST_CODE_FORM) reload the lists so changes made by the
     * started screen show up.
     */
    @OnActivityResult(TaskRoutineView.REQUEST_CODE_FORM)
    void onResult() {
        refreshLists();
    }

    public void refreshLists() {
        adapter.refreshFragments();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_settings:
                MyPreferencesActivity_.intent(this).start();
                handled = true;
                break;
            case R.id.action_apprefresh:
                appRefresh();
                handled = true;
                break;

            case R.id.action_logout:
                // Logging out with unsent pendings asks first; confirming cancels any running
                // refresh, interrupting it, before clearing the login state.
                if (PendingRepository.getAll(this).size() > 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage(getString(R.string.msg_pendings_on_logout))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    BackgroundExecutor.cancelAll(AppRefreshTask.APP_REFRESH_TASK, true);
                                    PreferencesHelper.disallow(getApplicationContext(), myPrefs);
                                    // The application context is not an activity, so
                                    // FLAG_ACTIVITY_NEW_TASK is required to start the login screen
                                    // from it.
                                    LoginActivity_.intent(getApplicationContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .start();
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    }).show();
                } else {
                    // With no pendings, logout happens at once, without a dialog and without
                    // cancelling a running refresh.
                    PreferencesHelper.disallow(this, myPrefs);
                    LoginActivity_.intent(this).start();
                    finish();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void fillAdapter() {
        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Runs on the UI thread, so callers on any thread, such as the callbacks below, can use it;
     * every call also reloads the lists.
     */
    @UiThread
    void setOnThread(final boolean onThread) {
        this.onThread = onThread;
        refreshLists();
    }

    @Override
    public void onSuccess(final BaseResponse baseResponse) {
        setOnThread(false);
        // An expired status ends the session: the saved user loses its token expiration date and
        // the login screen replaces this one.
        if (baseResponse.getStatus() == StatusCode.EXPIRED) {
            User user = User_.getInstance_(this);
            user.setTokenExpirationDate(null);
            PreferencesHelper.saveUser(user, myPrefs);
            LoginActivity_.intent(this).start();
            finish();
        } else {
            // Any other status besides success only shows the server message, and the user stays
            // on this screen.
            if (baseResponse.getStatus() != StatusCode.SUCCESS) {
                Snackbar.make(tabs, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailed(final String message) {
        // Failures only show the message; since onThread is false again, the user can retry
        // through the refresh menu item.
        setOnThread(false);
        Snackbar.make(tabs, message, Snackbar.LENGTH_LONG).show();
    }
}
