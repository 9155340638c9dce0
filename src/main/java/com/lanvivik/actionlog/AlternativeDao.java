/*
 * Maps Alternative objects to and from the ALTERNATIVE table for greenDAO's AbstractDao.
 * Properties fixes each field's ordinal and column, and the cursor offsets and statement indexes
 * below follow the same order: id, text, question id. Writes go through bindValues, and after an
 * insert updateKeyAfterInsert copies SQLite's row id back; reads go through readEntity.
 * _queryQuestion_AlternativeList builds one cached query on first use and reuses it for every
 * question id.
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
 * DAO for table "ALTERNATIVE".
 */
public class AlternativeDao extends AbstractDao<Alternative, Long> {

    public static final String TABLENAME = "ALTERNATIVE";

    /**
     * Properties of entity Alternative.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property QuestionId = new Property(2, Long.class, "questionId", false, "QUESTION_ID");
    }

    /**
     * Built lazily on the first relationship lookup and then kept for this DAO's lifetime, guarded
     * by synchronizing on the DAO.
     */
    private Query<Alternative> question_AlternativeListQuery;

    public AlternativeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALTERNATIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"QUESTION_ID\" INTEGER);"); // 2: questionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALTERNATIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Alternative entity) {
        // Clears values left from a previously bound entity, so a null field below stays SQL NULL
        // instead of taking the last row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves column 1 NULL, and the INTEGER PRIMARY KEY column then gets a fresh row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }

        Long questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindLong(3, questionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alternative readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+2. With offset 3, as when this row follows other
        // columns in a joined cursor, id, text and question id come from columns 3, 4 and 5.
        Alternative entity = new Alternative( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // questionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alternative entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Alternative entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alternative entity) {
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

    /** Internal query to resolve the "alternativeList" to-many relationship of Question. */
    public List<Alternative> _queryQuestion_AlternativeList(Long questionId) {
        synchronized (this) {
            if (question_AlternativeListQuery == null) {
                QueryBuilder<Alternative> queryBuilder = queryBuilder();
                // The null value is a placeholder for parameter 0, which each call replaces with
                // its question id below.
                queryBuilder.where(Properties.QuestionId.eq(null));
                question_AlternativeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // race with another thread running the same query.
        Query<Alternative> query = question_AlternativeListQuery.forCurrentThread();
        query.setParameter(0, questionId);
        return query.list();
    }

}
