package com.lanvivik.actionlog;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.lanvivik.actionlog.activity.LoginActivity_;
import com.lanvivik.actionlog.activity.MainActivity_;
import com.lanvivik.actionlog.fragment.UserCheckFragment_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestCase {

    @Test
    public void passwordUserSignsInAndDataIsRefreshed() {
        MainActivity_ main = signIn("ana", "ana123");
        assertFalse(main.isFinishing());
        assertTrue(db().getStatusDao().count() == 6);
    }

    @Test
    public void unknownUserGetsTheServersMessageAndEmptyIdAFieldError() {
        final LoginActivity_ login = start(LoginActivity_.class, new Intent(app, LoginActivity_.class));
        assertTrue(shownFragment(login) instanceof UserCheckFragment_);
        click(login, R.id.login);
        assertEquals(app.getString(R.string.err_validate_field),
                ((TextInputLayout) login.findViewById(R.id.username_text_input_layout)).getError().toString());

        type(login, R.id.userId, "nobody");
        click(login, R.id.login);
        waitFor(() -> snackbar(login.findViewById(R.id.login)) != null);
        assertEquals("User not found", snackbar(login.findViewById(R.id.login)));
        assertTrue(shownFragment(login) instanceof UserCheckFragment_);
    }
}
