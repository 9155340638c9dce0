/*
 * Gives static access to stored Question rows. Each method gets the QuestionDao from the
 * application's DaoSession and delegates one call to it, and insertList inserts the whole list in
 * one transaction.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;

import com.lanvivik.actionlog.Question;
import com.lanvivik.actionlog.QuestionDao;
import com.lanvivik.actionlog.application.MyApplication;

import java.util.List;

public class QuestionRepository {

    public static void insertList(Context context, List<Question> items) {
        getDao(context).insertInTx(items);
    }

    public static void delete(Context context, Question question) {
        getDao(context).delete(question);
    }

    public static List<Question> getAll(Context context) {
        return getDao(context).loadAll();
    }

    public static void clear(Context context) {
        getDao(context).deleteAll();
    }

    public static Question getById(Context context, long id) {
        return getDao(context).load(id);
    }

    private static QuestionDao getDao(Context context) {
        // The cast requires the application context to be MyApplication; any other Application
        // class throws ClassCastException.
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        return myApp.getDaoSession().getQuestionDao();
    }

}
