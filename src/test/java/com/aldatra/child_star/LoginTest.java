/*
 * Drives the Login screen against the server replacement. A good password finishes with RESULT_OK
 * and saves the user. An empty field is marked before any request is sent. A wrong password shows
 * the server's message and keeps the screen open.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.aldatra.child_star.conf.UserInfo;

import org.junit.Test;

public class LoginTest extends AppTest {
    /**
     * Types both fields and taps login through click, so the server's answer has been handled
     * before the asserts run.
     */
    private static Login fill(String phone, String password) {
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.login));
        return login;
    }

    @Test
    public void loginSavesTheUserAndAnswersOk() {
        Login login = fill("13800000001", "123456");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("小星星", UserInfo.getInstance(login).getUserItem().nickname);
    }

    @Test
    public void emptyFieldIsMarkedAndNothingIsSent() {
        Login login = fill("13800000001", "");
        assertEquals("不能为空", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(((EditText) login.findViewById(R.id.phone)).getError());
        // server.calls records the paths requested. If user/login is absent, validation stopped
        // the request.
        assertFalse(server.calls.contains("user/login"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = fill("13800000001", "654321");
        assertEquals("密码错误", lastToast());
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.getInstance(login).isLogin());
    }
}
