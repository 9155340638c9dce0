/*
 * Gives static access to stored Status rows. Each call gets the StatusDao from the application's
 * DaoSession and hands off one operation: insertInTx for a batch, or insert for a single row.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;

import com.lanvivik.actionlog.Status;
import com.lanvivik.actionlog.StatusDao;
import com.lanvivik.actionlog.application.MyApplication;

import java.util.List;

public class StatusRepository {

    public static void insertList(Context context, List<Status> items) {
        getDao(context).insertInTx(items);
    }

    public static void insert(Context context, Status status) {
        getDao(context).insert(status);
    }

    public static void delete(Context context, Status status) {
        getDao(context).delete(status);
    }

    public static List<Status> getAll(Context context) {
        return getDao(context).loadAll();
    }

    /**
     * Called by PreferencesHelper.disallow to empty the table.
     */
    public static void clear(Context context) {
        getDao(context).deleteAll();
    }

    private static StatusDao getDao(Context context) {
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        return myApp.getDaoSession().getStatusDao();
    }
}
