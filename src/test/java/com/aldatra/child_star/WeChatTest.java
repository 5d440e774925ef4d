/*
 * Tests WeChat login and binding through WXEntryActivity. After each test, the @After method sets
 * WXAPIFactory.signedInOpenid back to wx_openid_demo, so a test that changes it does not affect
 * the next. A WeChat login must end on MainActivity with Login and the entry page finished. A bad
 * code, or a server.down entry for one WeChat path, must end in the failure toast without logging
 * in. Binding from Mine either binds at once or, for an openid already bound to another account,
 * asks first.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WeChatTest extends AppTest {
    @After
    public void signedInAsDemo() {
        WXAPIFactory.signedInOpenid = "wx_openid_demo";
    }

    /** Binds the WeChat account signed in on the stand-in, from Mine's entry. */
    private static WXEntryActivity bind() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main.mine);
        // The mine tab is fragment index 3 in the activity's fragment manager.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(3);
        mine.getView().findViewById(R.id.bind_wechat).performClick();
        return next(main);
    }

    @Test
    public void weChatLoginEndsOnMainWithTheOthersFinished() throws Exception {
        Login login = start(Login.class);
        click(login.findViewById(R.id.wechat_login));
        WXEntryActivity entry = next(login);
        assertEquals("微信用户", UserInfo.getInstance(entry).getUserItem().nickname);
        assertTrue(entry.isFinishing());
        MainActivity main = next(entry);
        assertTrue(login.isFinishing());
        assertTrue(main.home.isChecked());
    }

    @Test
    public void badCodeOrUnreachableWeChatFailsTheLogin() {
        // Each case pairs a code with a path for server.down: an unknown code with an empty path,
        // then the demo code with the token path, then the demo code with the user info path.
        String[][] codeAndDown = {{"no-such-code", ""}, {"wx_openid_demo", "sns/oauth2/access_token"}, {"wx_openid_demo", "sns/userinfo"}};
        for (String[] c : codeAndDown) {
            // Clearing down and the toasts on every pass keeps one case's state out of the next
            // case's assertions.
            server.down.clear();
            server.down.add(c[1]);
            ShadowToast.reset();
            // Starts WXEntryActivity with the extras of a successful WeChat answer, errCode 0 and
            // state wechat_login, so only the code and the server decide the outcome.
            Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                    .putExtra("errCode", 0).putExtra("code", c[0]).putExtra("state", "wechat_login");
            WXEntryActivity entry = start(WXEntryActivity.class, answer);
            assertEquals("登录失败,请重试...", lastToast());
            assertTrue(entry.isFinishing());
            assertFalse(UserInfo.getInstance(entry).isLogin());
        }
    }

    @Test
    public void bindBindsAnUnboundAccount() throws Exception {
        WXEntryActivity entry = bind();
        assertEquals("绑定成功", lastToast());
        assertTrue(entry.isFinishing());
        // A third-party login with the same openid must now return the phone account's user.
        assertTrue(post("user_third/login", "loginType=1&openid=wx_openid_demo").contains("\"nickname\":\"小星星\""));
    }

    @Test
    public void bindAsksFirstWhenBoundToAnotherAccount() throws Exception {
        WXAPIFactory.signedInOpenid = "wx_openid_bound";
        bind();
        // The title is read through alertTitle, the id the support AlertDialog gives its title
        // view.
        assertEquals("绑定微信", ((android.widget.TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("绑定成功", lastToast());
        assertTrue(post("user_third/login", "loginType=1&openid=wx_openid_bound").contains("\"nickname\":\"小星星\""));
    }
}
