package com.lanvivik.actionlog.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvivik.actionlog.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class MyPreferencesActivity_
    extends MyPreferencesActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    public static MyPreferencesActivity_.IntentBuilder_ intent(Context context) {
        return new MyPreferencesActivity_.IntentBuilder_(context);
    }

    /**
     * The preferences exist only once the screen is added, so they are looked up here by their
     * keys (the strings R.string.username and R.string.version) before initPrefs runs.
     */
    @Override
    public void addPreferencesFromResource(int preferencesResId) {
        super.addPreferencesFromResource(preferencesResId);
        username = findPreference(getString(R.string.username));
        version = findPreference(getString(R.string.version));
        initPrefs();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyPreferencesActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MyPreferencesActivity_.class);
        }

        /**
         * start() comes here with -1; only an activity context can get a result back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                ContextCompat.startActivity(context, intent, lastOptions);
            }
        }

    }

}
