/*
 * Server reply to the app refresh. AppRefreshTask expands each task entry into local task rows and
 * replaces the stored statuses, forms, questions and alternatives with these lists.
 */
package com.lanvivik.actionlog.model.response;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.Status;

import java.util.List;

public class AppRefreshResponse extends BaseResponse {

    private String expirationDate;
    private List<TaskResponse> taskList;
    private List<Status> taskStatusList;
    private List<Form> formList;

    public String getExpirationDate() {
        return expirationDate;
    }

    public List<TaskResponse> getTaskList() {
        return taskList;
    }

    public List<Status> getTaskStatusList() {
        return taskStatusList;
    }

    public List<Form> getFormList() {
        return formList;
    }
}
