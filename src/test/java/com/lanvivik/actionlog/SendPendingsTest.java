/*
 * Calls SendPendingsTask_ directly with queued pendings. Each pending must go to the service as
 * its own call, in insertion order and with the user's token, and be deleted once accepted. A
 * refusal or a missing connection must stop the sending and keep what is left. send() turns the
 * callback into a string result, and pathsAfter() lists the paths of the calls recorded after
 * sign-in's.
 */
package com.lanvivik.actionlog;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanvivik.actionlog.fragment.TaskCallBack;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.service.SendPendingsTask_;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendPendingsTest extends AppTestCase {

    /** Starts a send and waits for its outcome: "ok" or the failure message. */
    private String send() {
        // Holds whichever callback outcome arrives first; it stays null until one runs, which is
        // the condition waitFor polls on.
        final AtomicReference<String> outcome = new AtomicReference<>();
        SendPendingsTask_.getInstance_(app).start(new TaskCallBack() {
            @Override
            public void onSuccess(BaseResponse response) {
                outcome.set("ok");
            }

            @Override
            public void onFailed(String error) {
                outcome.set(error);
            }
        });
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    private Task task(String name) {
        // Returns the first row with the name; a name with several occurrences gives whichever row
        // the query lists first.
        return db().getTaskDao().queryBuilder().where(TaskDao.Properties.Name.eq(name)).list().get(0);
    }

    /** The paths of the calls made after the first `skip` ones. */
    private List<String> pathsAfter(int skip) {
        List<String> paths = new ArrayList<>();
        service.calls().subList(skip, service.calls().size()).forEach(c -> paths.add(c.split(" ")[0]));
        return paths;
    }

    @Test
    public void pendingsAreSentInOrderAndDeleted() {
        signIn("ana", "ana123");
        int before = service.calls().size();
        Task action = task("Call the supplier");
        // Queues one pending of each kind: an action with status 2 and a comment, a meeting and a
        // routine.
        action.setStatusId(2L);
        PendingRepository.insertAction(app, action, "on it");
        PendingRepository.insertMeeting(app, task("Monthly review"));
        PendingRepository.insertRoutine(app, task("Check equipment"));

        assertEquals("ok", send());
        assertEquals(0, db().getPendingDao().count());
        assertEquals(List.of("/actionsave", "/meetingsave", "/routinesave"), pathsAfter(before));
        String token = User_.getInstance_(app).getToken();
        // Each of the three calls made by this send carries the signed-in user's token.
        service.calls().subList(before, before + 3).forEach(c -> assertTrue(c.contains(token)));
    }

    @Test
    public void sendingStopsAtTheFirstRefusalAndKeepsPendingsOffline() {
        signIn("ana", "ana123");
        int before = service.calls().size();
        PendingRepository.insertAction(app, task("Call the supplier"), "");
        Task meeting = task("Monthly review");
        // the stand-in refuses a meeting on a day it has no occurrence
        PendingRepository.insertMeeting(app, new Task(null, null, null, null, meeting.getMeetingId(), null,
                null, 3, new Date(0), null, null, 1L));
        PendingRepository.insertMeeting(app, meeting);

        assertEquals(app.getString(R.string.err_sending_pendings), send());
        assertEquals(List.of("/actionsave", "/meetingsave"), pathsAfter(before));
        // The accepted action is deleted; the refused meeting and the unsent one remain.
        assertEquals(2, db().getPendingDao().count());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the send fails before any call, so the call count stays two above the
        // starting count.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.err_without_connection), send());
        assertEquals(2, db().getPendingDao().count());
        assertEquals(before + 2, service.calls().size());
    }
}
