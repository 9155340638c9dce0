package com.lanvivik.actionlog;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "QUESTION".
 */
public class Question implements java.io.Serializable {

    private Long id;
    private String text;
    private Integer type;
    private Integer position;
    private Long formId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<Alternative> alternativeList;

    public Question() {
    }

    public Question(Long id, String text, Integer type, Integer position, Long formId) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.position = position;
        this.formId = formId;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    /** To-many relationship, queried on first access unless already set; changes to the list are not persisted. */
    public List<Alternative> getAlternativeList() {
        if (alternativeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlternativeDao targetDao = daoSession.getAlternativeDao();
            List<Alternative> alternativeListNew = targetDao._queryQuestion_AlternativeList(id);
            synchronized (this) {
                if(alternativeList == null) {
                    alternativeList = alternativeListNew;
                }
            }
        }
        return alternativeList;
    }

    /** Sets the list directly, as Jackson does for a detached entity read from the web service. */
    public void setAlternativeList(List<Alternative> alternativeList) {
        this.alternativeList = alternativeList;
    }

}
