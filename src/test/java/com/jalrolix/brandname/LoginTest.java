/*
 * Drives the login screen under Robolectric: loginAs fills both fields and clicks the button, and
 * each test then checks which screen opened, the toast, and the stored session token. A good login
 * must open the main screen, or the introduction on an account's first login. An empty field or a
 * rejected password must leave the user on the login screen with no token.
 */
package com.jalrolix.brandname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalrolix.brandname.activity.IntroduceActivity;
import com.jalrolix.brandname.activity.LoginActivity;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.smsbrandname.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    private LoginActivity loginAs(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginKeepsTheSessionAndOpensTheMainScreen() {
        LoginActivity activity = loginAs("demo", "123456");
        // The next screen starts only after the login reply comes back, so the test waits for its
        // intent before reading it.
        waitFor(() -> startedActivity(activity) != null);
        assertEquals(MainActivity.class.getName(), startedActivity(activity).getComponent().getClassName());
        assertEquals(app.getString(R.string.login_success), toastText());
        assertTrue(LoginModel.getSessionToken(app).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLoginOpensTheIntroduction() {
        LoginActivity activity = loginAs("newbie", "123456");
        waitFor(() -> startedActivity(activity) != null);
        assertEquals(IntroduceActivity.class.getName(), startedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void emptyFieldAndWrongPasswordStayOnTheLoginScreen() {
        // A single space counts as empty. Its toast is read at once, with no wait, so the empty
        // check must show it on the click itself.
        LoginActivity empty = loginAs("demo", " ");
        assertEquals(app.getString(R.string.login_empty_error), toastText());

        LoginActivity wrong = loginAs("demo", "wrong");
        waitForToast("Sai tên đăng nhập hoặc mật khẩu");
        assertNull(startedActivity(wrong));
        assertEquals("", LoginModel.getSessionToken(app));
    }
}
