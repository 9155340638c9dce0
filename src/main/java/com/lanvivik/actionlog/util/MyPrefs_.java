/*
 * Typed access to the MyPrefs preference file. Reader methods return field objects bound to a key
 * and to the default that MyPrefs declares. edit returns an editor whose same-named methods set
 * those keys, so reader and editor must use identical key text or writes go unread. Both work on
 * the one SharedPreferences instance obtained in the constructor.
 */
package com.lanvivik.actionlog.util;

import android.content.Context;

public final class MyPrefs_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper
{


    public MyPrefs_(Context context) {
        // MODE_PRIVATE limits the file to this app; the file name matches the interface name that
        // UNIQUE scope uses.
        super(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Each call returns a new editor over the same preferences. Its changes are not visible to
     * readers until that editor is applied.
     */
    public MyPrefs_.MyPrefsEditor_ edit() {
        return new MyPrefs_.MyPrefsEditor_(getSharedPreferences());
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceuserid() {
        // An unset key reads as the empty string, so a stored empty value and a missing one look
        // the same.
        return stringField("preferenceuserid", "");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefField preferenceuauthkind() {
        // 0 is returned both for an unset key and for a stored 0.
        return intField("preferenceuauthkind", 0);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceuserpassword() {
        return stringField("preferenceuserpassword", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceusercpf() {
        return stringField("preferenceusercpf", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceuserbirthdate() {
        return stringField("preferenceuserbirthdate", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceuserdataexpirationdate() {
        return stringField("preferenceuserdataexpirationdate", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceusertokenexpirationdate() {
        return stringField("preferenceusertokenexpirationdate", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField preferenceusertoken() {
        return stringField("preferenceusertoken", "");
    }

    /**
     * Field setters return this editor, so several keys can be set in one chain before a single
     * apply.
     */
    public static final class MyPrefsEditor_
        extends org.androidannotations.api.sharedpreferences.EditorHelper<MyPrefs_.MyPrefsEditor_>
    {


        /**
         * Package-private, so outside code gets editors only through edit.
         */
        MyPrefsEditor_(android.content.SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceuserid() {
            // The key text must stay equal to the reader's; a mismatch would write a key that
            // nothing reads.
            return stringField("preferenceuserid");
        }

        public org.androidannotations.api.sharedpreferences.IntPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceuauthkind() {
            return intField("preferenceuauthkind");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceuserpassword() {
            return stringField("preferenceuserpassword");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceusercpf() {
            return stringField("preferenceusercpf");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceuserbirthdate() {
            return stringField("preferenceuserbirthdate");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceuserdataexpirationdate() {
            return stringField("preferenceuserdataexpirationdate");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceusertokenexpirationdate() {
            return stringField("preferenceusertokenexpirationdate");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<MyPrefs_.MyPrefsEditor_> preferenceusertoken() {
            // The same key rule holds here: preferenceusertoken must match the reader method of
            // that name.
            return stringField("preferenceusertoken");
        }

    }

}
