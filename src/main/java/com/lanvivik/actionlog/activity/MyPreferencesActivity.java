/*
 * Fills in the summaries of the settings screen's username and version entries once the
 * preferences are loaded.
 */
package com.lanvivik.actionlog.activity;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.util.Utils;

import org.androidannotations.annotations.AfterPreferences;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.PreferenceByKey;
import org.androidannotations.annotations.PreferenceScreen;

@EActivity
@PreferenceScreen(R.xml.preferences)
public class MyPreferencesActivity extends PreferenceActivity {

    @PreferenceByKey(R.string.username)
    Preference username;
    @PreferenceByKey(R.string.version)
    Preference version;

    @AfterPreferences
    void initPrefs() {
        User user = User_.getInstance_(this);
        // The username entry shows the user's id; the version entry below joins name and code, so
        // version name 1.2 with code 5 reads 1.2 (5), and needs a non-null version name for
        // concat.
        username.setSummary(user.getId());
        version.setSummary(Utils.getAppVersionName(this).concat(" (").concat(String.valueOf(Utils.getAppVersionCode(this))).concat(")"));
    }
}
