/*
 * Checks the sign-in screen when a user is already stored in preferences, the settings screen and
 * logout. storeUser() writes ana's id, auth kind 1, password, the token "old" and a token
 * expiration written month first, as in "12/31/2999 00:00:00". With a future expiration the
 * sign-in screen goes straight to the main screen without calling the service. With a past one it
 * signs in again with the stored password.
 */
package com.lanvivik.actionlog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.activity.MyPreferencesActivity_;
import com.lanvivik.actionlog.model.PendingType;
import com.lanvivik.actionlog.util.MyPrefs_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staying signed in, the settings screen and logging out. */
public class SessionTest extends AppTestCase {

    @Test
    public void validStoredTokenOpensMainAndExpiredOneReauthenticates() {
        storeUser("12/31/2999 00:00:00");
        LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
        startedBy(login, MainActivity_.class);
        assertTrue(login.isFinishing());
        // A token still valid needs no call to the service at all.
        assertTrue(service.calls().isEmpty());

        storeUser("01/01/2000 00:00:00");
        LoginActivity_ again = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
        // Re-authentication is asynchronous, so the test waits until the sign-in screen finishes
        // before reading what it started.
        waitFor(again::isFinishing);
        startedBy(again, MainActivity_.class);
        List<String> calls = service.calls();
        assertEquals(1, calls.size());
        // The only call is /userauth with the stored password, and the stored token is replaced by
        // the one it returns.
        assertTrue(calls.get(0), calls.get(0).startsWith("/userauth ") && calls.get(0).contains("\"password\":\"ana123\""));
        assertNotEquals("old", new MyPrefs_(app).preferenceusertoken().get());
    }

    @Test
    public void settingsFromTheMenuShowUserIdAndVersion() {
        MainActivity_ main = signIn("ana", "ana123");
        shadowOf(main).clickMenuItem(R.id.action_settings);
        MyPreferencesActivity_ settings = start(MyPreferencesActivity_.class, startedBy(main, MyPreferencesActivity_.class));
        assertTrue(showsText(settings.getWindow().getDecorView(), "ana"));
        // The settings screen shows the user id and the version text "1.0 (1)".
        assertTrue(showsText(settings.getWindow().getDecorView(), "1.0 (1)"));
    }

    @Test
    public void logoutWithPendingsAsksThenClearsUserAndTables() {
        MainActivity_ main = signIn("ana", "ana123");
        // A queued pending makes logout ask first, and the pending stays until the answer.
        db().getPendingDao().insert(new Pending(null, PendingType.MEETING.getType(), "{}"));
        shadowOf(main).clickMenuItem(R.id.action_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), app.getString(R.string.msg_pendings_on_logout)));
        assertEquals(1, db().getPendingDao().count());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work started by the confirm button runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MyPrefs_ prefs = new MyPrefs_(app);
        // Concatenating the two values gives an empty string only when both the user id and the
        // token are empty.
        assertEquals("", prefs.preferenceuserid().get() + prefs.preferenceusertoken().get());
        // Adding the six table counts gives zero only when every table is empty.
        assertEquals(0, db().getPendingDao().count() + db().getTaskDao().count() + db().getStatusDao().count()
                + db().getFormDao().count() + db().getQuestionDao().count() + db().getAlternativeDao().count());
    }

    /** Stores ana as signed in with a token valid until the given time. */
    private void storeUser(String tokenExpiration) {
        new MyPrefs_(app).edit().preferenceuserid().put("ana").preferenceuauthkind().put(1)
                .preferenceuserpassword().put("ana123").preferenceusertoken().put("old")
                .preferenceusertokenexpirationdate().put(tokenExpiration).apply();
    }
}
