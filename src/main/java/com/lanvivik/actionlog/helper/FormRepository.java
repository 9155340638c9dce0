/*
 * Static access to stored Form rows, in the same shape as AlternativeRepository. Each call fetches
 * the FormDao from MyApplication's DaoSession and forwards to it, so the context's application
 * must be MyApplication.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;

import com.lanvivik.actionlog.Form;
import com.lanvivik.actionlog.FormDao;
import com.lanvivik.actionlog.application.MyApplication;

import java.util.List;

public class FormRepository {

    public static void insertList(Context context, List<Form> formList) {
        getDao(context).insertInTx(formList);
    }

    public static void delete(Context context, Form form) {
        getDao(context).delete(form);
    }

    public static List<Form> getAll(Context context) {
        return getDao(context).loadAll();
    }

    public static void clear(Context context) {
        getDao(context).deleteAll();
    }

    /**
     * The id is passed to the DAO's load as the primary key.
     */
    public static Form getById(Context context, long id) {
        return getDao(context).load(id);
    }

    private static FormDao getDao(Context c) {
        return ((MyApplication) c.getApplicationContext()).getDaoSession().getFormDao();
    }

}
