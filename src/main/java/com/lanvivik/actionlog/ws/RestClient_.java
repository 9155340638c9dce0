/*
 * Makes each web service call through one Spring RestTemplate set up in the constructor. Every
 * method takes the same steps: it builds headers asking for JSON, wraps the request object with
 * them, POSTs to the root URL plus a fixed path, and returns the reply body. The root URL and
 * template are fixed at construction and shared by all calls on the instance. Connection failures
 * and non-2xx replies surface to the caller as RestClientException subclasses.
 */
package com.lanvivik.actionlog.ws;

import android.content.Context;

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

import java.util.Collections;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
    implements RestClient
{

    /**
     * Each path starts with a slash and is joined by concat, so the root should end without one. A
     * root ending in /ws plus /userauth gives /ws/userauth, while /ws/ would give /ws//userauth.
     */
    private String rootUrl;
    /**
     * Shared by every call, so its converter and connection setup apply to all endpoints.
     */
    private RestTemplate restTemplate;

    public RestClient_(Context context) {
        // A run points the app at another web service (the stand-in in stubs/) with -Dactionlog.url.
        rootUrl = System.getProperty("actionlog.url", Constants.URL_WEB_SERVICE);
        restTemplate = new RestTemplate();
        // Clearing the default converters leaves Jackson as the only one. A reply that is not JSON
        // cannot be read, and the call fails with an exception instead of yielding text.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        // Connections go through Apache HttpComponents instead of the default
        // HttpURLConnection-based factory.
        restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    }

    public UserAuthResponse userAuth(UserAuthRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        // Only Accept is set; the Content-Type of the request body is set by the Jackson converter
        // when it writes the object.
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<UserAuthRequest> requestEntity_ = new org.springframework.http.HttpEntity<UserAuthRequest>(request, httpHeaders_);
        // exchange blocks until the reply arrives. A 4xx or 5xx status throws before getBody is
        // reached, and a 2xx reply without a body yields null.
        org.springframework.http.ResponseEntity<UserAuthResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/userauth"), HttpMethod.POST, requestEntity_, UserAuthResponse.class);
        // Only the body is returned; the status code and response headers are dropped.
        return responseEntity_.getBody();
    }

    public BaseResponse actionSave(ActionSaveRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<ActionSaveRequest> requestEntity_ = new org.springframework.http.HttpEntity<ActionSaveRequest>(request, httpHeaders_);
        // Same steps as userAuth; the reply is read into the shared BaseResponse.
        org.springframework.http.ResponseEntity<BaseResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/actionsave"), HttpMethod.POST, requestEntity_, BaseResponse.class);
        return responseEntity_.getBody();
    }

    public UserCheckResponse userCheck(UserCheckRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<UserCheckRequest> requestEntity_ = new org.springframework.http.HttpEntity<UserCheckRequest>(request, httpHeaders_);
        org.springframework.http.ResponseEntity<UserCheckResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/usercheck"), HttpMethod.POST, requestEntity_, UserCheckResponse.class);
        // UserCheckTask hands this body straight to its callback, so an empty 2xx reply reaches
        // the callback as null.
        return responseEntity_.getBody();
    }

    public AppRefreshResponse appRefresh(BaseRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<BaseRequest> requestEntity_ = new org.springframework.http.HttpEntity<BaseRequest>(request, httpHeaders_);
        // Same steps, posting to /apprefresh; the reply is read as an AppRefreshResponse.
        org.springframework.http.ResponseEntity<AppRefreshResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/apprefresh"), HttpMethod.POST, requestEntity_, AppRefreshResponse.class);
        return responseEntity_.getBody();
    }

    public BaseResponse formSave(FormSaveRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<FormSaveRequest> requestEntity_ = new org.springframework.http.HttpEntity<FormSaveRequest>(request, httpHeaders_);
        // Posts the form request to /formsave; the reply is read as a BaseResponse.
        org.springframework.http.ResponseEntity<BaseResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/formsave"), HttpMethod.POST, requestEntity_, BaseResponse.class);
        return responseEntity_.getBody();
    }

    public BaseResponse meetingSave(MeetingSaveRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<MeetingSaveRequest> requestEntity_ = new org.springframework.http.HttpEntity<MeetingSaveRequest>(request, httpHeaders_);
        // Posts to /meetingsave with the same headers and conversion as every other call.
        org.springframework.http.ResponseEntity<BaseResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/meetingsave"), HttpMethod.POST, requestEntity_, BaseResponse.class);
        return responseEntity_.getBody();
    }

    public BaseResponse rescheduleAction(ActionScheduleRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<ActionScheduleRequest> requestEntity_ = new org.springframework.http.HttpEntity<ActionScheduleRequest>(request, httpHeaders_);
        // The reschedule calls differ only in path and request type: /rescheduleaction takes an
        // ActionScheduleRequest.
        org.springframework.http.ResponseEntity<BaseResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/rescheduleaction"), HttpMethod.POST, requestEntity_, BaseResponse.class);
        return responseEntity_.getBody();
    }

    public BaseResponse rescheduleRoutine(RoutineScheduleRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<RoutineScheduleRequest> requestEntity_ = new org.springframework.http.HttpEntity<RoutineScheduleRequest>(request, httpHeaders_);
        // /rescheduleroutine takes a RoutineScheduleRequest and, like the other writes, returns a
        // BaseResponse.
        org.springframework.http.ResponseEntity<BaseResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/rescheduleroutine"), HttpMethod.POST, requestEntity_, BaseResponse.class);
        return responseEntity_.getBody();
    }

    public BaseResponse routineSave(RoutineSaveRequest request) {
        HttpHeaders httpHeaders_ = new HttpHeaders();
        httpHeaders_.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        org.springframework.http.HttpEntity<RoutineSaveRequest> requestEntity_ = new org.springframework.http.HttpEntity<RoutineSaveRequest>(request, httpHeaders_);
        // The last write call, /routinesave; an error status here also throws rather than
        // returning a BaseResponse.
        org.springframework.http.ResponseEntity<BaseResponse> responseEntity_ = restTemplate.exchange(rootUrl.concat("/routinesave"), HttpMethod.POST, requestEntity_, BaseResponse.class);
        return responseEntity_.getBody();
    }

}
