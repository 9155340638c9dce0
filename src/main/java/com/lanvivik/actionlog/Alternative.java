/*
 * Holds one ALTERNATIVE row as a nullable id, text and question id. AlternativeDao builds it from
 * cursor columns and reads its getters when it binds an insert or update.
 */
package com.lanvivik.actionlog;

/**
 * Entity mapped to table "ALTERNATIVE".
 */
public class Alternative implements java.io.Serializable {

    private Long id;
    private String text;
    /**
     * Refers to a question's id; AlternativeDao filters on it to fetch that question's
     * alternatives.
     */
    private Long questionId;

    public Alternative() {
    }

    public Alternative(Long id, String text, Long questionId) {
        this.id = id;
        this.text = text;
        this.questionId = questionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

}
