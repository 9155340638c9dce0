/*
 * Lists the web service calls. Each method POSTs its request object as JSON to a fixed path under
 * the service root and maps the JSON reply to its return type. RestClient_ implements every method
 * with an explicit RestTemplate exchange. Calls block until the server answers, so callers such as
 * UserCheckTask make them from a background thread.
 */
package com.lanvivik.actionlog.ws;

import com.lanvivik.actionlog.model.request.ActionSaveRequest;
import com.lanvivik.actionlog.model.request.ActionScheduleRequest;
import com.lanvivik.actionlog.model.request.BaseRequest;
import com.lanvivik.actionlog.model.request.FormSaveRequest;
import com.lanvivik.actionlog.model.request.MeetingSaveRequest;
import com.lanvivik.actionlog.model.request.RoutineSaveRequest;
import com.lanvivik.actionlog.model.request.RoutineScheduleRequest;
import com.lanvivik.actionlog.model.request.UserAuthRequest;
import com.lanvivik.actionlog.model.request.UserCheckRequest;
import com.lanvivik.actionlog.model.response.AppRefreshResponse;
import com.lanvivik.actionlog.model.response.BaseResponse;
import com.lanvivik.actionlog.model.response.UserAuthResponse;
import com.lanvivik.actionlog.model.response.UserCheckResponse;
import com.lanvivik.actionlog.util.Constants;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Jackson is the only converter, so request and reply bodies are JSON only; the HttpComponents
 * factory makes the connections.
 */
@Rest(rootUrl = Constants.URL_WEB_SERVICE,
        converters = { MappingJackson2HttpMessageConverter.class },
        requestFactory = HttpComponentsClientHttpRequestFactory.class)
@Accept("application/json")
public interface RestClient {

    @Post("/userauth")
    public UserAuthResponse userAuth(UserAuthRequest request);

    // The save and reschedule calls all reply with the shared BaseResponse, while userAuth,
    // userCheck and appRefresh each get their own reply type.
    @Post("/actionsave")
    public BaseResponse actionSave(ActionSaveRequest request);

    @Post("/usercheck")
    public UserCheckResponse userCheck(UserCheckRequest request);

    // Takes the base request type rather than a call-specific one.
    @Post("/apprefresh")
    public AppRefreshResponse appRefresh(BaseRequest request);

    @Post("/formsave")
    public BaseResponse formSave(FormSaveRequest request);

    @Post("/meetingsave")
    public BaseResponse meetingSave(MeetingSaveRequest request);

    @Post("/rescheduleaction")
    public BaseResponse rescheduleAction(ActionScheduleRequest request);

    @Post("/rescheduleroutine")
    public BaseResponse rescheduleRoutine(RoutineScheduleRequest request);

    @Post("/routinesave")
    public BaseResponse routineSave(RoutineSaveRequest request);
}
