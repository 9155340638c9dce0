/*
 * Checks the two-step sign-in. Step 1 takes a user id, and the service's answer picks the second
 * step: a password for "ana", or a CPF and birth date for "bruno". Failures must leave the user on
 * the current step with a field error or the service's message. docStep() passes step 1 as bruno,
 * and error() reads a TextInputLayout's error as text.
 */
package com.lanvivik.actionlog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.fragment.UserAuthFragment_;
import com.lanvivik.actionlog.fragment.UserCheckFragment_;
import com.lanvivik.actionlog.util.MyPrefs_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {

    @Test
    public void passwordUserSignsInAndDataIsRefreshed() {
        MainActivity_ main = signIn("ana", "ana123");
        assertFalse(main.isFinishing());
        // The refresh after sign-in stored the service's six statuses.
        assertTrue(db().getStatusDao().count() == 6);
    }

    @Test
    public void unknownUserGetsTheServersMessageAndEmptyIdAFieldError() {
        final LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
        assertTrue(shownFragment(login) instanceof UserCheckFragment_);
        click(login, R.id.login);
        // An empty id fails locally with a field error, and no call is made.
        assertEquals(app.getString(R.string.err_validate_field), error(login, R.id.username_text_input_layout));

        type(login, R.id.userId, "nobody");
        click(login, R.id.login);
        waitFor(() -> snackbar(login.findViewById(R.id.login)) != null);
        // The service's message is shown as it arrives, and the screen stays on step 1.
        assertEquals("User not found", snackbar(login.findViewById(R.id.login)));
        assertTrue(shownFragment(login) instanceof UserCheckFragment_);
    }

    @Test
    public void docUserSignsInWithMaskedCpfAndPickedBirthDate() {
        LoginActivity_ login = docStep();
        assertFalse(login.findViewById(R.id.password).isShown());
        type(login, R.id.cpf, "52998224725");
        // The eleven digits typed are shown in the mask "529.982.247-25".
        assertTrue(showsText(login.findViewById(R.id.parentLayout), "529.982.247-25"));
        click(login, R.id.calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March. The field then shows 15/03/1985, and
        // the request sends it month first as 03/15/1985.
        picker.updateDate(1985, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(login.findViewById(R.id.parentLayout), "15/03/1985"));

        click(login, R.id.login);
        waitFor(() -> login.isFinishing());
        startedBy(login, MainActivity_.class);
        // Call 0 is step 1's user check, so call 1 is the authentication.
        String auth = service.calls().get(1);
        assertTrue(auth, auth.startsWith("/userauth ") && auth.contains("\"cpf\":\"52998224725\"")
                && auth.contains("\"birth\":\"03/15/1985\""));
        // After a successful sign-in, the stored token is the 36-character value this check
        // expects.
        assertEquals(36, new MyPrefs_(app).preferenceusertoken().get().length());
    }

    @Test
    public void shortFieldsGetFieldErrorsAndWrongCredentialsTheServersMessage() {
        LoginActivity_ login = docStep();
        // Ten CPF digits and a two-digit year both fail local checks, so only step 1's call has
        // been made.
        type(login, R.id.cpf, "5299822472");
        type(login, R.id.birth, "15/03/85");
        click(login, R.id.login);
        assertEquals(app.getString(R.string.err_validate_field), error(login, R.id.cpf_text_input_layout));
        assertEquals("Enter the date as dd/MM/yyyy", error(login, R.id.birth_text_input_layout));
        assertEquals(1, service.calls().size());

        type(login, R.id.cpf, "52998224725");
        // A well-formed but wrong birth date reaches the service, which refuses it with its own
        // message.
        type(login, R.id.birth, "16/03/1985");
        click(login, R.id.login);
        waitFor(() -> snackbar(login.findViewById(R.id.login)) != null);
        assertEquals("Invalid credentials", snackbar(login.findViewById(R.id.login)));
        assertTrue(shownFragment(login) instanceof UserAuthFragment_);
        // A refused sign-in leaves the stored token empty.
        assertEquals("", new MyPrefs_(app).preferenceusertoken().get());
    }

    /** Opens the sign-in screen and passes step 1 as the DOC user. */
    private LoginActivity_ docStep() {
        LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
        type(login, R.id.userId, "bruno");
        click(login, R.id.login);
        waitFor(() -> login.findViewById(R.id.cpf) != null && login.findViewById(R.id.cpf).isShown());
        assertTrue(login.findViewById(R.id.birth).isShown());
        return login;
    }

    private static String error(LoginActivity_ login, int layout) {
        // String.valueOf turns a missing error into "null", so the equality checks fail instead of
        // throwing.
        return String.valueOf(((TextInputLayout) login.findViewById(layout)).getError());
    }
}
