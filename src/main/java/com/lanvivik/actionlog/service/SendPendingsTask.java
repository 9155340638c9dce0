/*
 * Sends the locally queued pending changes to the server, one after another, in the order
 * PendingRepository.getAll returns them. The JSON of each item is parsed with Gson into the
 * request class for its type, given the current user's token, and sent through the matching
 * RestClient call. The item is deleted locally once the reply status is SUCCESS. The first
 * non-SUCCESS reply stops the run with an error, and that item and the rest stay queued for a
 * later run. AppRefreshTask uses this as the first stage of a refresh.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvivik.actionlog.Pending;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.fragment.TaskCallBack;
import com.lanvivik.actionlog.helper.PendingRepository;
import com.lanvivik.actionlog.model.PendingType;
import com.lanvivik.actionlog.model.StatusCode;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.model.request.ActionSaveRequest;
import com.lanvivik.actionlog.model.request.ActionScheduleRequest;
import com.lanvivik.actionlog.model.request.FormSaveRequest;
import com.lanvivik.actionlog.model.request.MeetingSaveRequest;
import com.lanvivik.actionlog.model.request.RoutineSaveRequest;
import com.lanvivik.actionlog.model.request.RoutineScheduleRequest;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.ws.RestClient;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.RestClientException;

@EBean
public class SendPendingsTask {

    @RestService
    RestClient restClient;

    @RootContext
    Context context;

    /**
     * Shared by start and the background run, so a second start before the first run finishes
     * replaces the callback that the first run reports to.
     */
    TaskCallBack callBack;

    public void start(TaskCallBack callBack) {

        // without a caller callback, results are only logged
        if (callBack == null) {
            callBack = new TaskCallBack() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if(response != null) {
                        Log.v("SendPendingsTask", response.getMessage());
                    } else {
                        Log.v("SendPendingsTask", "Success");
                    }
                }

                @Override
                public void onFailed(String error) {
                    Log.e("SendPendingsTask", error);
                }
            };
        }

        this.callBack = callBack;
        doInBackground();
    }

    /**
     * The serial key sending makes overlapping starts run one after another, and a later run reads
     * the list after the earlier one's deletions.
     */
    @Background(serial = "sending")
    void doInBackground() {

        try {
            // Declared outside the loop, so it ends up holding the reply to the last item sent;
            // with no pending items it stays null and onSuccess receives null.
            BaseResponse response = null;
            if (Utils.isOnline(context)) {
                List<Pending> pendingList = PendingRepository.getAll(context);

                final User user = User_.getInstance_(context);

                Gson gson = new Gson();
                for (Pending p : pendingList) {
                    // The stored int is used as an index into PendingType's constants to choose
                    // the request class and the RestClient call.
                    switch (PendingType.values()[p.getType()]) {
                        case FORM:
                            FormSaveRequest formSaveRequest =
                                    gson.fromJson(p.getJson(), FormSaveRequest.class);
                            // This overwrites any token in the stored JSON with the current user's
                            // token at send time.
                            formSaveRequest.setToken(user.getToken());
                            response = restClient.formSave(formSaveRequest);
                            break;
                        case ROUTINE:
                            RoutineSaveRequest routineSaveRequest =
                                    gson.fromJson(p.getJson(), RoutineSaveRequest.class);
                            routineSaveRequest.setToken(user.getToken());
                            response = restClient.routineSave(routineSaveRequest);
                            break;
                        case ROUTINE_SCHEDULE:
                            RoutineScheduleRequest routineScheduleRequest =
                                    gson.fromJson(p.getJson(), RoutineScheduleRequest.class);
                            routineScheduleRequest.setToken(user.getToken());
                            response = restClient.rescheduleRoutine(routineScheduleRequest);
                            break;
                        case ACTION_SCHEDULE:
                            ActionScheduleRequest actionScheduleRequest =
                                    gson.fromJson(p.getJson(), ActionScheduleRequest.class);
                            actionScheduleRequest.setToken(user.getToken());
                            response = restClient.rescheduleAction(actionScheduleRequest);
                            break;
                        case ACTION:
                            ActionSaveRequest actionSaveRequest =
                                    gson.fromJson(p.getJson(), ActionSaveRequest.class);
                            actionSaveRequest.setToken(user.getToken());
                            response = restClient.actionSave(actionSaveRequest);
                            break;
                        case MEETING:
                            MeetingSaveRequest meetingSaveRequest =
                                    gson.fromJson(p.getJson(), MeetingSaveRequest.class);
                            meetingSaveRequest.setToken(user.getToken());
                            response = restClient.meetingSave(meetingSaveRequest);
                            break;
                    }
                    // An item is deleted only after a SUCCESS reply, so an item whose send throws
                    // stays queued and is sent again on the next run.
                    if (response != null) {
                        if (response.getStatus() == StatusCode.SUCCESS) {
                            PendingRepository.delete(context, p);
                        } else {
                            // Stops at the first rejected item: items already sent stay deleted,
                            // and this item and the later ones stay queued.
                            callBack.onFailed(context.getString(R.string.err_sending_pendings));
                            return;
                        }
                    }
                }
                callBack.onSuccess(response);
            } else {
                callBack.onFailed(context.getString(R.string.err_without_connection));
            }
        } catch (RestClientException | HttpMessageNotReadableException ex) {
            Log.e("SendPendings", ex.getMessage(), ex);
            callBack.onFailed(context.getString(R.string.err_server_unreachable));
        }
    }
}
