package com.lanvivik.actionlog;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "FORM".
 */
public class Form {

    private Long id;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<Question> questionList;

    public Form() {
    }

    public Form(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Called by the DAO when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-many relationship, queried on first access unless already set; changes to the list are not persisted. */
    public List<Question> getQuestionList() {
        if (questionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuestionDao targetDao = daoSession.getQuestionDao();
            List<Question> questionListNew = targetDao._queryForm_QuestionList(id);
            synchronized (this) {
                if(questionList == null) {
                    questionList = questionListNew;
                }
            }
        }
        return questionList;
    }

    /** Sets the list directly, as Jackson does for a detached entity read from the web service. */
    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

}
