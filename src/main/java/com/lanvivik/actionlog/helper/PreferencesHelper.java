/*
 * Keeps the signed-in user's fields in the MyPrefs_ preference store and answers session questions
 * from them. saveUser writes each User field under its own key, and getUser reads the keys back
 * into the instance from User_.getInstance_. disallow overwrites every key with empty values and
 * then wipes six local repositories. isSignedIn, tokenExpired and dataExpired read the stored
 * strings directly, so they reflect what was last saved.
 */
package com.lanvivik.actionlog.helper;

import android.content.Context;

import com.lanvivik.actionlog.model.User;
import com.lanvivik.actionlog.model.UserAuthenticationKind;
import com.lanvivik.actionlog.model.User_;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.util.Utils;

import java.util.Calendar;

public class PreferencesHelper {


    private PreferencesHelper() {
    }

    public static void saveUser(User user, MyPrefs_ preferences) {
        // The eight puts are queued on one editor and written by the single apply() at the end;
        // the auth kind is stored as its getValue() number.
        preferences.edit()
                .preferenceuserid()
                .put(user.getId())
                .preferenceuauthkind()
                .put(user.getAuthKind().getValue())
                .preferenceuserpassword()
                .put(user.getPassword())
                .preferenceusercpf()
                .put(user.getCpf())
                .preferenceuserbirthdate()
                .put(user.getBirthDate())
                .preferenceuserdataexpirationdate()
                .put(user.getDataExpirationDate())
                .preferenceusertokenexpirationdate()
                .put(user.getTokenExpirationDate())
                .preferenceusertoken()
                .put(user.getToken())
                .apply();
    }

    public static User getUser(Context context, MyPrefs_ preferences) {
        User user = User_.getInstance_(context);
        user.setId(preferences.preferenceuserid().get());
        // The stored number is used as an index into values(). That matches getValue() because
        // each constant's value equals its position (DUMMY 0 through THIRD_PART 3). A stored
        // number outside 0..3 throws ArrayIndexOutOfBoundsException.
        user.setAuthKind(UserAuthenticationKind.values()[preferences
                .preferenceuauthkind()
                .get()]);
        user.setPassword(preferences.preferenceuserpassword().get());
        user.setCpf(preferences.preferenceusercpf().get());
        user.setBirthDate(preferences.preferenceuserbirthdate().get());
        user.setDataExpirationDate(preferences.preferenceuserdataexpirationdate().get());
        user.setTokenExpirationDate(preferences.preferenceusertokenexpirationdate().get());
        user.setToken(preferences.preferenceusertoken().get());
        return user;

    }

    public static void disallow(Context context, MyPrefs_ preferences) {

        // An empty user with kind DUMMY; saving it makes the stored token the empty string, which
        // isSignedIn reads as signed out.
        User user = User_.getInstance_(context);
        user.setId("");
        user.setAuthKind(UserAuthenticationKind.DUMMY);
        user.setPassword("");
        user.setCpf("");
        user.setBirthDate("");
        user.setToken("");
        user.setDataExpirationDate("");
        user.setTokenExpirationDate("");

        PreferencesHelper.saveUser(user, preferences);


        PreferencesHelper.getUser(context, preferences);

        // Tasks, alternatives, forms, pending items, questions and statuses are deleted after the
        // credentials are blanked.
        TaskRepository.clear(context);
        AlternativeRepository.clear(context);
        FormRepository.clear(context);
        PendingRepository.clear(context);
        QuestionRepository.clear(context);
        StatusRepository.clear(context);
    }

    public static boolean isSignedIn(MyPrefs_ preferences) {
        return !"".equals(preferences.preferenceusertoken().get());
    }

    public static boolean tokenExpired(MyPrefs_ preferences) {

        Calendar calendar = Calendar.getInstance();
        // Starts as TRUE, so if parsing the stored string or the comparison throws, the catch
        // leaves the token counted as expired.
        Boolean tokenExpired = Boolean.TRUE;
        try {
            tokenExpired = calendar.getTime().after(Utils.dateTimeStringWSToDate(preferences.preferenceusertokenexpirationdate().get()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenExpired;
    }

    public static boolean dataExpired(MyPrefs_ preferences) {
        String dataExpirationDate = preferences.preferenceuserdataexpirationdate().get();

        // A null, empty or unparsable expiration string falls through to the final return true, so
        // the data counts as expired without a valid stored date.
        if (dataExpirationDate != null && !"".equals(dataExpirationDate)) {

            Calendar calendar = Calendar.getInstance();


            try {
                return calendar.getTime().after(Utils.dateTimeStringWSToDate(dataExpirationDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
