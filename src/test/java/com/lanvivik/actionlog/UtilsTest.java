/*
 * Runs without an activity, under Robolectric's application context. It covers PreferencesHelper's
 * expiration checks on the shared preferences, and Utils's conversions between the screen's
 * day-first dates, the web service's month-first strings and local-midnight Date values. It also
 * covers MaskCPF's mask as digits are typed.
 */
package com.lanvivik.actionlog;

import android.content.Context;
import android.widget.EditText;

import com.lanvivik.actionlog.helper.PreferencesHelper;
import com.lanvivik.actionlog.util.MyPrefs_;
import com.lanvivik.actionlog.util.Utils;
import com.lanvivik.actionlog.widget.MaskCPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The date, expiration and CPF rules that sign-in and refresh rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tokenAndDataExpireWhenMissingOrPast() {
        MyPrefs_ prefs = new MyPrefs_(context);
        // With nothing stored, both the token and the data count as expired.
        assertTrue(PreferencesHelper.tokenExpired(prefs));
        assertTrue(PreferencesHelper.dataExpired(prefs));

        // Each date is set one hour to a different side, so the token and the data are checked
        // apart.
        prefs.edit().preferenceusertokenexpirationdate().put(inAnHour(-1))
                .preferenceuserdataexpirationdate().put(inAnHour(1)).apply();
        assertTrue(PreferencesHelper.tokenExpired(prefs));
        assertFalse(PreferencesHelper.dataExpired(prefs));

        prefs.edit().preferenceusertokenexpirationdate().put(inAnHour(1))
                .preferenceuserdataexpirationdate().put(inAnHour(-1)).apply();
        assertFalse(PreferencesHelper.tokenExpired(prefs));
        assertTrue(PreferencesHelper.dataExpired(prefs));
    }

    @Test
    public void datesConvertFromScreenToWebServiceAndToLocalMidnight() throws Exception {
        assertEquals("03/15/1985", Utils.stringViewToDateWS(context, "15/03/1985"));
        assertEquals("", Utils.stringViewToDateWS(context, ""));

        TimeZone zone = TimeZone.getDefault();
        // A zone away from UTC, so a result at UTC midnight would not equal the local midnight
        // built below. The old default is restored in finally so later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            Calendar midnight = Calendar.getInstance();
            // clear() zeroes the hour, minute, second and millisecond fields, giving midnight of
            // that day.
            midnight.clear();
            midnight.set(1985, Calendar.MARCH, 15);
            assertEquals(midnight.getTime(), Utils.dateStringWSToDateDB("03/15/1985"));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertNull(Utils.dateStringWSToDateDB(null));
        assertNull(Utils.dateStringWSToDateDB(""));
    }

    @Test
    public void cpfIsMaskedWhileTypedAndUnmasksBack() {
        EditText cpf = new EditText(context);
        cpf.addTextChangedListener(MaskCPF.insert(cpf));
        for (char digit : "5299".toCharArray()) {
            cpf.append(String.valueOf(digit));
        }
        assertEquals("529.9", cpf.getText().toString());
        // Deleting the digit after a separator drops the separator too.
        cpf.getText().delete(4, 5);
        assertEquals("529", cpf.getText().toString());

        // A twelfth digit is dropped.
        cpf.append("982247250");
        // 529 plus nine more digits makes twelve. The mask keeps eleven, as three groups of three
        // and two after the dash, which is 14 characters.
        assertEquals("529.982.247-25", cpf.getText().toString());
        // The cursor ends after the last character.
        assertEquals(14, cpf.getSelectionEnd());
        assertEquals("52998224725", MaskCPF.unmask(cpf.getText().toString()));
    }

    /** The web service's date-time an hour from now (or before, for -1). */
    private static String inAnHour(int sign) {
        // 3600000 ms is one hour, and the pattern matches the date-time format of the expiration
        // dates in the web service's answers.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + sign * 3600000L));
    }
}
