/*
 * Maps Question objects to the QUESTION table and serves both sides of its relations. It gives
 * attached questions the session that getAlternativeList needs, and _queryForm_QuestionList
 * answers a form's request for its questions by form id. Columns follow the Properties order (id,
 * text, type, position, form id) in createTable, in bindValues at indexes 1 to 5, and in
 * readEntity at offsets 0 to 4. The form query is built once under the DAO's lock and then run per
 * thread, with the form id as its only parameter.
 */
package com.lanvivik.actionlog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "QUESTION".
 */
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property FormId = new Property(4, Long.class, "formId", false, "FORM_ID");
    }

    /**
     * Passed to each attached Question so it can resolve its alternatives.
     */
    private DaoSession daoSession;

    /**
     * Cached query for questions by form id, created on the first call to _queryForm_QuestionList.
     */
    private Query<Question> form_QuestionListQuery;

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"TYPE\" INTEGER," + // 2: type
                "\"POSITION\" INTEGER," + // 3: position
                "\"FORM_ID\" INTEGER);"); // 4: formId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Question entity) {
        // Drops values bound for an earlier entity, so unset fields are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, the primary key is left NULL and SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }

        Integer type = entity.getType();
        if (type != null) {
            // type and position are Integer fields bound as long values and read back with getInt.
            stmt.bindLong(3, type);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }

        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(5, formId);
        }
    }

    @Override
    protected void attachEntity(Question entity) {
        super.attachEntity(entity);
        // This lets getAlternativeList on a loaded question run its query instead of throwing.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Offsets must follow the column order; with offset 0, the form id comes from column 4.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // formId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFormId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Question entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Question entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "questionList" to-many relationship of Form. */
    public List<Question> _queryForm_QuestionList(Long formId) {
        // Building under the DAO lock means that concurrent first calls create and store a single
        // query.
        synchronized (this) {
            if (form_QuestionListQuery == null) {
                QueryBuilder<Question> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call sets the real form id.
                queryBuilder.where(Properties.FormId.eq(null));
                form_QuestionListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps one thread's parameter from leaking into another thread's
        // running query.
        Query<Question> query = form_QuestionListQuery.forCurrentThread();
        query.setParameter(0, formId);
        return query.list();
    }

}
