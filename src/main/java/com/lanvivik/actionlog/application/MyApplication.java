/*
 * Application subclass that opens the database in onCreate and keeps one DaoSession for the whole
 * process.
 */
package com.lanvivik.actionlog.application;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivik.actionlog.DaoMaster;
import com.lanvivik.actionlog.DaoSession;

/**
 * Opens the database once per process; every repository reaches it through getDaoSession().
 */
public class MyApplication extends Application {

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // DevOpenHelper creates the tables on first use and, on a schema version upgrade, drops
        // and recreates them.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "actionlog-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Set in onCreate, which runs before any activity or fragment of the process.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
