/*
 * Static access to stored Alternative rows. Each method fetches the AlternativeDao from the
 * DaoSession held by MyApplication and forwards a single call to it. Any Context works, provided
 * its application context is MyApplication; otherwise the cast fails.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;

import com.lanvivik.actionlog.Alternative;
import com.lanvivik.actionlog.AlternativeDao;
import com.lanvivik.actionlog.application.MyApplication;

import java.util.List;

public class AlternativeRepository {

    public static void insertList(Context context, List<Alternative> alternativeList) {
        // insertInTx writes the whole list inside one transaction.
        getDao(context).insertInTx(alternativeList);
    }

    public static void delete(Context context, Alternative alternative) {
        getDao(context).delete(alternative);
    }

    public static List<Alternative> getAll(Context context) {
        return getDao(context).loadAll();
    }

    public static void clear(Context context) {
        getDao(context).deleteAll();
    }

    public static Alternative getById(Context context, long id) {
        return getDao(context).load(id);
    }

    private static AlternativeDao getDao(Context c) {
        return ((MyApplication) c.getApplicationContext()).getDaoSession().getAlternativeDao();
    }

}
