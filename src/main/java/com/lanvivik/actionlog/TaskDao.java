/*
 * Maps Task objects to rows of the SQLite table "Tasks" for the greenDAO base class. The
 * Properties ordinals, the column order in createTable, the 1-based bind positions in bindValues
 * and the cursor offsets in readEntity all follow one column order, so a new column needs the same
 * place in all four. Writes go from entity through bindValues into a statement, with dates stored
 * as epoch milliseconds. Reads go from cursor through readEntity into an entity, and a NULL column
 * becomes a null field. After an insert the new row id comes back through updateKeyAfterInsert,
 * and each attached entity gets this DAO's session.
 */
package com.lanvivik.actionlog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Tasks".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    /**
     * The SQL in createTable and dropTable spells this name inline, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "Tasks";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's index in a row, so Id at 0 is read at offset + 0 and bound
         * at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property ActionId = new Property(3, Long.class, "actionId", false, "ACTION_ID");
        public final static Property MeetingId = new Property(4, Long.class, "meetingId", false, "MEETING_ID");
        public final static Property RoutineId = new Property(5, Long.class, "routineId", false, "ROUTINE_ID");
        public final static Property PeriodicityType = new Property(6, Integer.class, "periodicityType", false, "PERIODICITY_TYPE");
        public final static Property TaskType = new Property(7, Integer.class, "taskType", false, "TASK_TYPE");
        public final static Property Date = new Property(8, java.util.Date.class, "date", false, "DATE");
        public final static Property ReminderDate = new Property(9, java.util.Date.class, "reminderDate", false, "REMINDER_DATE");
        public final static Property FormId = new Property(10, Long.class, "formId", false, "FORM_ID");
        public final static Property StatusId = new Property(11, Long.class, "statusId", false, "STATUS_ID");
    }

    /**
     * Kept so attachEntity can give each Task it attaches this same session.
     */
    private DaoSession daoSession;

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Tasks" (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with a null id gets a new id that SQLite never
        // reuses from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"Tasks\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"ACTION_ID\" INTEGER," + // 3: actionId
                "\"MEETING_ID\" INTEGER," + // 4: meetingId
                "\"ROUTINE_ID\" INTEGER," + // 5: routineId
                "\"PERIODICITY_TYPE\" INTEGER," + // 6: periodicityType
                "\"TASK_TYPE\" INTEGER," + // 7: taskType
                "\"DATE\" INTEGER," + // 8: date
                "\"REMINDER_DATE\" INTEGER," + // 9: reminderDate
                "\"FORM_ID\" INTEGER," + // 10: formId
                "\"STATUS_ID\" INTEGER);"); // 11: statusId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this is DROP TABLE IF EXISTS "Tasks", which does not fail when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Tasks\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // The statement is reused between entities; clearing first makes each field left unbound
        // below go in as NULL rather than the previous entity's value.
        stmt.clearBindings();

        // Bind positions are 1-based, one above the Property ordinal. A null id leaves _id NULL so
        // SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Long actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindLong(4, actionId);
        }

        Long meetingId = entity.getMeetingId();
        if (meetingId != null) {
            stmt.bindLong(5, meetingId);
        }

        Long routineId = entity.getRoutineId();
        if (routineId != null) {
            stmt.bindLong(6, routineId);
        }

        Integer periodicityType = entity.getPeriodicityType();
        if (periodicityType != null) {
            // Integer values are widened to long for bindLong; readEntity reads them back with
            // getInt.
            stmt.bindLong(7, periodicityType);
        }

        Integer taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindLong(8, taskType);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Dates are stored as milliseconds since the epoch: a Date at 1000 ms stores 1000 and
            // reads back as new Date(1000).
            stmt.bindLong(9, date.getTime());
        }

        java.util.Date reminderDate = entity.getReminderDate();
        if (reminderDate != null) {
            stmt.bindLong(10, reminderDate.getTime());
        }

        Long formId = entity.getFormId();
        if (formId != null) {
            stmt.bindLong(11, formId);
        }

        Long statusId = entity.getStatusId();
        if (statusId != null) {
            stmt.bindLong(12, statusId);
        }
    }

    @Override
    protected void attachEntity(Task entity) {
        super.attachEntity(entity);
        // The base bookkeeping runs first, then the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset; offset is non-zero when
        // the row sits inside a wider result, e.g. offset 12 reads the key from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // Builds a new Task from columns offset through offset + 11 in constructor order; a NULL
        // column yields null, so no default such as 0 stands in for a missing value.
        Task entity = new Task( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // actionId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // meetingId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // routineId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // periodicityType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // taskType
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // date
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // reminderDate
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // formId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // statusId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Overwrites every field of the given entity in place, setting fields to null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMeetingId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRoutineId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPeriodicityType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTaskType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setReminderDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setFormId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setStatusId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // rowId is the id SQLite assigned; writing it back lets getKey return it from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Task entity) {
        // A null entity gives a null key instead of an exception; a Task not yet inserted with a
        // null id also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true tells the base DAO that Task rows may be updated in place.
        return true;
    }

}
