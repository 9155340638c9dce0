package com.lanvivik.actionlog.model;

import android.content.Context;

public final class User_
    extends User
{

    private Context context_;
    private static User_ instance_;

    private User_(Context context) {
        context_ = context;
    }

    /**
     * Every caller gets the same User, created on the first call with the application context.
     * It is static, so it outlives the Application; nothing resets it.
     */
    public static User_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new User_(context.getApplicationContext());
        }
        return instance_;
    }

}
