package com.lanvivik.actionlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.StubWebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric creates the manifest's application, this launches the
 * launcher activity against the web service stand-in and prints what the screen shows. Run by
 * README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubWebService service = StubWebService.start(0);
        System.setProperty("actionlog.url", service.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + context.getClass().getSimpleName() + " and " + launcher.getSimpleName()
                    + " against " + service.url() + "; the screen shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            service.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // An empty field shows its hint, which a text input layout takes from its field.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText().getVisibility() == View.VISIBLE
                && ((TextInputLayout) view).getEditText().length() == 0) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
