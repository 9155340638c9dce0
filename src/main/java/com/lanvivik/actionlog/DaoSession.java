/*
 * Builds the database session for six entity types: for each one it copies the shared DaoConfig
 * from the map, gives the copy its own identity scope of the requested type, builds the DAO on
 * that copy with this session, and registers the DAO under its entity class. Because the configs
 * are cloned, each session has its own entity caches and does not share them with other sessions
 * built from the same map. clear() empties all six caches without touching the database.
 */
package com.lanvivik.actionlog;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig taskDaoConfig;
    private final DaoConfig statusDaoConfig;
    private final DaoConfig formDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig alternativeDaoConfig;
    private final DaoConfig pendingDaoConfig;

    private final TaskDao taskDao;
    private final StatusDao statusDao;
    private final FormDao formDao;
    private final QuestionDao questionDao;
    private final AlternativeDao alternativeDao;
    private final PendingDao pendingDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the six DAO classes; a missing one makes get
        // return null and the clone call throw. Cloning keeps initIdentityScope from changing the
        // shared config in the map.
        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        statusDaoConfig = daoConfigMap.get(StatusDao.class).clone();
        statusDaoConfig.initIdentityScope(type);

        formDaoConfig = daoConfigMap.get(FormDao.class).clone();
        formDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        alternativeDaoConfig = daoConfigMap.get(AlternativeDao.class).clone();
        alternativeDaoConfig.initIdentityScope(type);

        pendingDaoConfig = daoConfigMap.get(PendingDao.class).clone();
        pendingDaoConfig.initIdentityScope(type);

        taskDao = new TaskDao(taskDaoConfig, this);
        statusDao = new StatusDao(statusDaoConfig, this);
        formDao = new FormDao(formDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        alternativeDao = new AlternativeDao(alternativeDaoConfig, this);
        pendingDao = new PendingDao(pendingDaoConfig, this);

        // Registering maps each entity class to its DAO, so the generic insert, load and delete
        // methods of AbstractDaoSession can find the right DAO for a given object.
        registerDao(Task.class, taskDao);
        registerDao(Status.class, statusDao);
        registerDao(Form.class, formDao);
        registerDao(Question.class, questionDao);
        registerDao(Alternative.class, alternativeDao);
        registerDao(Pending.class, pendingDao);
    }
    
    /**
     * Only the in-memory identity caches are emptied; later loads read rows from the database
     * again and return new objects.
     */
    public void clear() {
        taskDaoConfig.getIdentityScope().clear();
        statusDaoConfig.getIdentityScope().clear();
        formDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        alternativeDaoConfig.getIdentityScope().clear();
        pendingDaoConfig.getIdentityScope().clear();
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public StatusDao getStatusDao() {
        return statusDao;
    }

    public FormDao getFormDao() {
        return formDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public AlternativeDao getAlternativeDao() {
        return alternativeDao;
    }

    public PendingDao getPendingDao() {
        return pendingDao;
    }

}
