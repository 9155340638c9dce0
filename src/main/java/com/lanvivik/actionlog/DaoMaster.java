/*
 * Ties the six DAOs into one schema. Static methods create or drop every table, and the open
 * helpers create the tables when Android opens a new database file. The constructor registers each
 * DAO class so that sessions can be opened over the same database. A DaoMaster is built on an open
 * SQLiteDatabase, and newSession then hands each session the shared DAO configuration map.
 */
package com.lanvivik.actionlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Creates the schema (version 1) and opens sessions holding all six DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates every table. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        StatusDao.createTable(db, ifNotExists);
        FormDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        AlternativeDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        PendingDao.createTable(db, ifNotExists);
    }

    /** Drops every table. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        StatusDao.dropTable(db, ifExists);
        FormDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        AlternativeDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        PendingDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION makes Android call onUpgrade when a stored database has a
            // lower version number than this.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses plain CREATE TABLE, since onCreate runs only for a database with no schema yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them again, losing their data. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped with IF EXISTS before onCreate rebuilds them, so all stored rows
            // are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap, which both newSession
        // methods pass on.
        registerDaoClass(StatusDao.class);
        registerDaoClass(FormDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(AlternativeDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(PendingDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that loading the same key twice within this session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
