/*
 * Serializable holder for one answer, sent in a FormRequest's answer list. The ids are boxed Long
 * values, so an id that was never set stays null instead of becoming 0, and callers can tell an
 * unset alternative from a real one.
 */
package com.lanvivik.actionlog.model;

import java.io.Serializable;

/**
 * A question's answer: the chosen alternative for single-choice questions, the text for text ones.
 */
public class Answer implements Serializable {

    private Long questionId;
    private Long alternativeId;
    private String text;

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getAlternativeId() {
        return alternativeId;
    }

    public void setAlternativeId(Long alternativeId) {
        this.alternativeId = alternativeId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
