package com.lanvivik.actionlog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.application.MyApplication;
import com.lanvivik.actionlog.model.User_;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import webservice.StubWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the web service stand-in, started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubWebService service;
    protected MyApplication app;

    @Before
    public void startService() throws Exception {
        // Each test is a new start of the app, but Robolectric keeps statics: forget the one User,
        // and the snackbar queue, whose last snackbar died with the last test's window.
        forget(User_.class, "instance_");
        forget(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager");
        service = StubWebService.start(0);
        System.setProperty("actionlog.url", service.url());
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static void forget(Class<?> singleton, String field) throws Exception {
        Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected DaoSession db() {
        return app.getDaoSession();
    }

    /**
     * Background tasks post their results to the UI thread, which runs them only when idled: idles
     * until the condition holds, for up to ten seconds. The UI's clock moves on in steps of 20 ms,
     * so its timeouts and animations (a snackbar making room for the next) end too; a slow machine
     * still gets ten seconds of both clocks.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            for (int step = 0; true; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (step > 500 && System.currentTimeMillis() > deadline) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Local midnight, the given number of days from today: a day as the database keeps it.
     */
    protected static Date day(int offset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, offset);
        return day.getTime();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * The activity that the given one started last, checked to be of the given class.
     */
    protected static Intent startedBy(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static Fragment shownFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Signs the user in through both sign-in steps and opens the main screen, which refreshes the
     * data from the stand-in.
     */
    protected MainActivity_ signIn(String userId, String password) {
        final LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
        type(login, R.id.userId, userId);
        click(login, R.id.login);
        waitFor(() -> login.findViewById(R.id.password) != null && login.findViewById(R.id.password).isShown());
        type(login, R.id.password, password);
        click(login, R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        final MainActivity_ main = start(MainActivity_.class, startedBy(login, MainActivity_.class));
        waitFor(() -> !main.onThread && db().getTaskDao().count() > 0);
        return main;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the snackbar shown on the given view's window, or null.
     */
    protected static String snackbar(View anyView) {
        TextView text = (TextView) anyView.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
