/*
 * Refreshes the local store from the server in two stages. start records the caller's callback,
 * and a background thread first runs SendPendingsTask with this object as its callback, so the
 * refresh request is made only after the pending items were all sent. onSuccess then requests the
 * refresh with the user's token and, on a SUCCESS status, rebuilds tasks, statuses, forms,
 * questions and alternatives through the repository helpers. Results reach the caller's callback
 * as the reply itself, as a pending-send error passed through onFailed, or as a message for no
 * connection, an unreachable server or a bad date.
 */
package com.lanvivik.actionlog.service;

import android.content.Context;
import android.util.Log;

import com.lanvivik.actionlog.Alternative;
import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.R;
import com.lanvivik.actionlog.Status;
import com.lanvivik.actionlog.Task;
import com.lanvivik.actionlog.fragment.TaskCallBack;
import com.lanvivik.actionlog.helper.AlternativeRepository;
import com.lanvivik.actionlog.helper.FormRepository;
import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.helper.QuestionRepository;
import com.lanvivik.actionlog.helper.StatusRepository;
import com.lanvivik.actionlog.helper.TaskRepository;
import com.lanvivik.actionlog.model.Occurrence;
import com.lanvivik.actionlog.model.QuestionType;
import com.lanvivik.actionlog.model.StatusCode;
import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.model.request.BaseRequest;
import com.lanvivik.actionlog.model.response.AppRefreshResponse;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.model.response.TaskResponse;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.ws.RestClient;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.RestClientException;

@EBean
public class AppRefreshTask implements TaskCallBack {

    public static final String APP_REFRESH_TASK = "1";

    @RestService
    RestClient restClient;

    @Bean
    SendPendingsTask sendPendingsTask;

    @Pref
    MyPrefs_ myPrefs;

    @RootContext
    Context context;

    /**
     * Set by start before the background chain begins; both onSuccess and onFailed report through
     * it.
     */
    TaskCallBack callBack;

    /**
     * The callback is stored first because the chain ends by calling it; the call returns at once
     * while the work goes on off the calling thread.
     */
    public void start(TaskCallBack callBack) {
        this.callBack = callBack;
        doInBackground();
    }

    // pending items are sent first; the refresh itself runs in onSuccess
    @Background(id = APP_REFRESH_TASK)
    void doInBackground() {
        sendPendingsTask.start(this);
    }

    @Override
    public void onSuccess(BaseResponse response) {

        try {

            // When offline, this reports a connection error and changes no local data.
            if (Utils.isOnline(context)) {
                BaseRequest baseRequest = new BaseRequest();
                // Only the user's token is set on the refresh request here.
                final User user = User_.getInstance_(context);

                baseRequest.setToken(user.getToken());

                AppRefreshResponse appRefreshResponse = restClient.appRefresh(baseRequest);
                // On a non-SUCCESS status every local change is skipped, but the reply still goes
                // to callBack.onSuccess, so the caller has to check its status.
                if (appRefreshResponse.getStatus() == StatusCode.SUCCESS) {

                    // task
                    // All tasks are converted before anything is cleared or saved, so a date that
                    // can't be parsed leaves the local data and its expiration as they were; they
                    // are written in one call.
                    List<Task> taskList = new ArrayList<>();
                    for (TaskResponse task : appRefreshResponse.getTaskList()) {
                        for (Task db : taskResponseToTask(task)) {
                            taskList.add(db);
                        }
                    }

                    // expiration date
                    user.setDataExpirationDate(appRefreshResponse.getExpirationDate());
                    PreferencesHelper.saveUser(user, myPrefs);

                    // Clearing and then inserting replaces the task table wholesale, so tasks no
                    // longer in the reply vanish locally.
                    TaskRepository.clear(context);
                    TaskRepository.insertList(context, taskList);

                    // task status
                    StatusRepository.clear(context);
                    // An empty status list leaves the status table empty after the clear.
                    for (Status status : appRefreshResponse.getTaskStatusList()) {
                        StatusRepository.insert(context, status);
                    }

                    // form
                    FormRepository.clear(context);
                    // The same form list then feeds the question and alternative loop below.
                    FormRepository.insertList(context, appRefreshResponse.getFormList());

                    // questions and alternatives
                    QuestionRepository.clear(context);
                    AlternativeRepository.clear(context);
                    List<Question> questionList = new ArrayList<>();
                    List<Alternative> alternativeList = new ArrayList<>();
                    for (Form form : appRefreshResponse.getFormList()) {
                        // Position restarts at 0 for each form and counts its questions in reply
                        // order; a form with three questions gives them 0, 1 and 2.
                        int position = 0;
                        for (Question question : form.getQuestionList()) {
                            // Only UNIQUE_SELECTION questions add alternatives; alternatives
                            // listed under other question types are not stored.
                            if (question.getType() == QuestionType.UNIQUE_SELECTION.getType()) {
                                for (Alternative alternative : question.getAlternativeList()) {
                                    // Links each alternative to its question by the id the server
                                    // sent, since questions and alternatives are saved through
                                    // separate repositories.
                                    alternative.setQuestionId(question.getId());
                                    alternativeList.add(alternative);
                                }
                            }
                            // Each question gets its parent form id and order here; all of them
                            // are then inserted in one call after the loop.
                            question.setFormId(form.getId());
                            question.setPosition(position++);
                            questionList.add(question);
                        }
                    }
                    QuestionRepository.insertList(context, questionList);
                    AlternativeRepository.insertList(context, alternativeList);
                }
                callBack.onSuccess(appRefreshResponse);
            } else {
                callBack.onFailed(context.getString(R.string.err_without_connection));
            }
        } catch (RestClientException | HttpMessageNotReadableException ex) {
            Log.e("AppRefreshTask", ex.getMessage(), ex);
            callBack.onFailed(context.getString(R.string.err_server_unreachable));
        } catch (ParseException ex) {
            ex.printStackTrace();
            callBack.onFailed(context.getString(R.string.err_parse_date));
        }
    }

    @Override
    public void onFailed(String error) {
        callBack.onFailed(error);
    }

    /**
     * Expands one reply entry into one Task per occurrence. Every copy shares name, description,
     * ids, types, reminder and form id, while date and status come from the occurrence. Three
     * occurrences give three tasks, and an empty list gives none.
     */
    private List<Task> taskResponseToTask(TaskResponse taskResponse) throws ParseException {
        List<Task> taskList = new ArrayList<>();

        for(int i = 0; i < taskResponse.getOccurrenceList().size(); i++) {
            Occurrence occurrence = taskResponse.getOccurrenceList().get(i);
            Task task = new Task();
            task.setName(taskResponse.getName());
            task.setDescription(taskResponse.getDescription());
            task.setActionId(taskResponse.getActionId());
            task.setMeetingId(taskResponse.getMeetingId());
            task.setRoutineId(taskResponse.getRoutineId());
            task.setPeriodicityType(taskResponse.getPeriodicityTypeId().getType());
            task.setTaskType(taskResponse.getTaskTypeId().getType());
            task.setDate(Utils.dateStringWSToDateDB(occurrence.getDate()));
            // The shared reminder string is parsed again for each occurrence.
            task.setReminderDate(Utils.dateStringWSToDateDB(taskResponse.getReminderDate()));
            task.setFormId(taskResponse.getFormId());
            task.setStatusId((long) occurrence.getStatus());
            taskList.add(task);
        }

        return taskList;
    }
}
