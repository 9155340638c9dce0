package com.lanvivik.actionlog.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.fragment.UserCheckFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * Sign-in screen: shows the user check step first; each step replaces the shown fragment through
 * startFragment.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {

    @AfterViews
    void afterViews() {
        // A fragment kept across a configuration change stays in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            startFragment(UserCheckFragment_.builder().build());
        }
    }

    /**
     * Run on the UI thread because the user check task calls it from its callback thread.
     */
    @UiThread
    public void startFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
