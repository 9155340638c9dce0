/*
 * Checks the main screen's refresh from the menu. Pending changes go out first, then a fresh
 * snapshot replaces the local tables, and the rows stored from it are checked against the
 * service's data. Offline, unreachable, unreadable-date and expired-token cases must leave the
 * data as it was. refresh() clicks the menu item and waits on main.onThread, the same flag signIn
 * waits on. tasks() reads rows by name in date order, and backlogShows() looks inside the first
 * BacklogFragment among the main screen's fragments.
 */
package com.lanvivik.actionlog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.fragment.BacklogFragment;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.User_;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends AppTestCase {

    private List<Task> tasks(String name) {
        // Ordering by date makes index i the i-th occurrence, so index 0 is the earliest day.
        return db().getTaskDao().queryBuilder().where(TaskDao.Properties.Name.eq(name))
                .orderAsc(TaskDao.Properties.Date).list();
    }

    private static void refresh(MainActivity_ main) {
        shadowOf(main).clickMenuItem(R.id.action_apprefresh);
        waitFor(() -> !main.onThread);
    }

    private static boolean backlogShows(MainActivity_ main, String text) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BacklogFragment) {
                return showsText(page.getView(), text);
            }
        }
        // Reached only when the main screen has no BacklogFragment at all.
        throw new AssertionError("no backlog tab");
    }

    @Test
    public void menuRefreshSendsPendingsThenReplacesTheData() {
        MainActivity_ main = signIn("ana", "ana123");
        assertTrue(backlogShows(main, "Call the supplier"));
        int before = service.calls().size();
        // Sets up three changes for the refresh to undo or carry through: a pending action with
        // status 3, an extra "Stale" task, and an empty status table.
        Task action = tasks("Call the supplier").get(0);
        action.setStatusId(3L);
        PendingRepository.insertAction(app, action, "done");
        TaskRepository.insertList(app, List.of(new Task(null, "Stale", null, 9L, null, null, 1, 2, day(0), null,
                null, 1L)));
        db().getStatusDao().deleteAll();

        refresh(main);
        List<String> paths = new ArrayList<>();
        // Each recorded call begins with its path followed by a space, so the first word is the
        // path. Only the calls made by this refresh are kept.
        service.calls().subList(before, service.calls().size()).forEach(c -> paths.add(c.split(" ")[0]));
        // The pending goes out before the snapshot is requested, and nothing else is called.
        assertEquals(List.of("/actionsave", "/apprefresh"), paths);
        assertEquals(0, db().getPendingDao().count());
        // the second refresh replaced everything: ana's 7 tasks have 11 occurrences
        assertEquals(11, db().getTaskDao().count());
        assertEquals(0, tasks("Stale").size());
        // Status 3 comes back in the new snapshot, showing that the action was saved before the
        // snapshot was taken.
        assertEquals(3L, (long) tasks("Call the supplier").get(0).getStatusId());
        assertEquals(6, db().getStatusDao().count());
        assertEquals(2, db().getFormDao().count());
        assertEquals(4, db().getQuestionDao().count());
        assertEquals(6, db().getAlternativeDao().count());
        // After the refresh the backlog tab no longer shows "Call the supplier" and does show "Fix
        // the gate".
        assertFalse(backlogShows(main, "Call the supplier"));
        assertTrue(backlogShows(main, "Fix the gate"));
    }

    @Test
    public void occurrencesBecomeRowsAndOnlySingleChoiceQuestionsKeepAlternatives() {
        signIn("ana", "ana123");

        List<Task> rows = tasks("Check equipment");
        assertEquals(4, rows.size());
        long[] statuses = {6, 1, 1, 1};
        for (int i = 0; i < 4; i++) {
            // Rows are one day apart starting yesterday: i = 0 gives day(-1) with status 6, and i
            // = 3 gives day(2) with status 1.
            assertEquals(day(i - 1), rows.get(i).getDate());
            assertEquals(statuses[i], (long) rows.get(i).getStatusId());
            assertEquals(1L, (long) rows.get(i).getRoutineId());
            assertEquals(1L, (long) rows.get(i).getFormId());
        }
        // The reminder date is stored as local midnight tomorrow.
        assertEquals(day(1), tasks("Fix the gate").get(0).getReminderDate());
        assertEquals(6, db().getAlternativeDao().count());
        // the stand-in sends an alternative on the text question 1 too
        assertNull(db().getAlternativeDao().load(7L));
        // positions restart with each form
        int[] positions = {0, 1, 0, 1};
        long[] forms = {1, 1, 2, 2};
        for (int i = 0; i < 4; i++) {
            // Questions 1 to 4 are loaded by id; ids 1 and 2 belong to form 1, and ids 3 and 4 to
            // form 2.
            Question question = db().getQuestionDao().load(i + 1L);
            assertEquals(positions[i], (int) question.getPosition());
            assertEquals(forms[i], (long) question.getFormId());
        }
    }

    @Test
    public void offlineOrUnreachableShowsASnackbarAndKeepsTheData() {
        MainActivity_ main = signIn("ana", "ana123");
        int before = service.calls().size();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the app reports no connection and makes no call, which the
        // unchanged call count checks.
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.action_apprefresh);
        waitFor(() -> app.getString(R.string.err_without_connection).equals(snackbar(main.findViewById(R.id.tabs))));
        assertEquals(before, service.calls().size());

        // the first message times out before the next refresh, as it would for a user
        waitFor(() -> snackbar(main.findViewById(R.id.tabs)) == null);
        // Restores the network and then stops the service, so this refresh fails on the connection
        // instead.
        shadowOf(manager).setActiveNetworkInfo(network);
        service.stop();
        shadowOf(main).clickMenuItem(R.id.action_apprefresh);
        waitFor(() -> app.getString(R.string.err_server_unreachable).equals(snackbar(main.findViewById(R.id.tabs))));
        assertEquals(11, db().getTaskDao().count());
        // The failure also clears the working flag, so the screen is not left busy.
        assertFalse(main.onThread);
    }

    @Test
    public void aDateThatCantBeReadKeepsTheDataAndItsExpiration() throws Exception {
        MainActivity_ main = signIn("ana", "ana123");
        // Saved so the test can check that a failed parse does not move the data's expiration.
        String expiration = main.myPrefs.preferenceuserdataexpirationdate().get();
        // the next snapshot carries a reminder date that is no date
        HttpURLConnection post = (HttpURLConnection) new URL(service.url() + "/rescheduleaction").openConnection();
        post.setDoOutput(true);
        // Posts straight to the service with the signed-in user's token, so the next snapshot
        // carries the text "soon" where a date belongs.
        post.getOutputStream().write(("{\"token\":\"" + User_.getInstance_(app).getToken()
                + "\",\"actionId\":1,\"scheduledDate\":\"soon\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        shadowOf(main).clickMenuItem(R.id.action_apprefresh);
        waitFor(() -> app.getString(R.string.err_parse_date).equals(snackbar(main.findViewById(R.id.tabs))));
        // The unreadable snapshot is not applied: the 11 rows from sign-in remain.
        assertEquals(11, db().getTaskDao().count());
        assertEquals(expiration, main.myPrefs.preferenceuserdataexpirationdate().get());
    }

    @Test
    public void expiredSessionGoesBackToSignIn() {
        MainActivity_ main = signIn("ana", "ana123");
        // Replacing the token in the User singleton makes the next refresh run with a token the
        // service rejects.
        User_.getInstance_(app).setToken("expired");
        shadowOf(main).clickMenuItem(R.id.action_apprefresh);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        startedBy(main, LoginActivity_.class);
        assertTrue(main.isFinishing());
        // The stored token is marked expired, yet the local rows are kept.
        assertTrue(PreferencesHelper.tokenExpired(main.myPrefs));
        assertEquals(11, db().getTaskDao().count());
    }
}
