/*
 * Declares the stored user session values and what each returns before anything is saved: empty
 * text for the strings and 0 for the int. UNIQUE scope gives one shared file named after the
 * interface, which MyPrefs_ opens as MyPrefs.
 */
package com.lanvivik.actionlog.util;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref( value = SharedPref.Scope.UNIQUE )
public interface MyPrefs {

    @DefaultString("")
    String preferenceuserid( );

    @DefaultInt(0)
    int preferenceuauthkind( );

    @DefaultString("")
    String preferenceuserpassword( );

    @DefaultString("")
    String preferenceusercpf( );

    @DefaultString("")
    String preferenceuserbirthdate( );

    @DefaultString("")
    String preferenceuserdataexpirationdate( );

    @DefaultString("")
    String preferenceusertokenexpirationdate( );

    @DefaultString("")
    String preferenceusertoken( );

}
