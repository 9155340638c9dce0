/*
 * One form's answers: the form id, a comment, when it was answered and the list of Answer objects.
 * It is a plain value holder with no checks, so callers fill every field before the request is
 * sent.
 */
package com.lanvivik.actionlog.model.request;

import com.lanvivik.actionlog.model.Answer;

import java.util.List;

/**
 * An answered form, sent alone (FormSaveRequest) or with a routine (RoutineSaveRequest).
 */
public class FormRequest {

    /**
     * A primitive long, so an unset id is 0 rather than null, unlike Answer's boxed ids.
     */
    private long formId;
    private String comment;
    private String dateAnswered;
    /**
     * Stays null until set; no empty list is created here.
     */
    private List<Answer> answerList;

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDateAnswered() {
        return dateAnswered;
    }

    public void setDateAnswered(String dateAnswered) {
        this.dateAnswered = dateAnswered;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }
}
