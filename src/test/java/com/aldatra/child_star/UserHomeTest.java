/*
 * Tests UserHome opened from a search row: its title, videos and fan and follow counts, that these
 * come back after a recreate, following and unfollowing with the button's drawable, and the fans
 * and follow lists it opens. The second test covers the server's logged-in-elsewhere answer.
 * MainActivity must show that question only once, and the negative button clears the login. A
 * withdraw request must show the same question with its progress dialog already closed. The
 * showing helper counts dialogs of one type that are still on screen.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoItem;
import com.oldfeel.base.BaseList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UserHomeTest extends AppTest {
    @Test
    public void userHomeShowsCountsFollowsAndLists() throws Exception {
        login("13800000001");
        SearchUser search = start(SearchUser.class);
        BaseList<UserItem> users = list(search);
        // Clicks the row at position 2 through the list view, giving the same index as both
        // position and id.
        users.getListView().performItemClick(row(users, 2), 2, 2);
        UserHome home = next(search);
        assertEquals("乐乐", home.getTitle().toString());
        BaseList<VideoItem> videos = list(home);
        assertEquals("乐乐画画", videos.getItem(0).information);
        TextView fans = (TextView) home.findViewById(R.id.fans);
        assertEquals("粉丝: 0", fans.getText().toString());
        assertEquals("关注: 1", ((TextView) home.findViewById(R.id.attention)).getText().toString());
        // Builds a second UserHome from the same intent and recreates it, as a rotation would, to
        // check that the counts and videos are loaded again rather than lost.
        ActivityController<UserHome> rotated = Robolectric.buildActivity(UserHome.class, home.getIntent()).setup().recreate();
        settle();
        assertEquals("粉丝: 0", ((TextView) rotated.get().findViewById(R.id.fans)).getText().toString());
        assertEquals("乐乐画画", ((VideoItem) list(rotated.get()).getItem(0)).information);

        click(home.findViewById(R.id.attention_user));
        assertEquals("关注成功", lastToast());
        assertTrue(home.findViewById(R.id.attention_user).isSelected());
        // getCurrent gives the drawable the background shows for the button's present state, so a
        // selected button must show follow_yes.
        assertEquals(R.drawable.follow_yes, shadowOf(home.findViewById(R.id.attention_user).getBackground().getCurrent()).getCreatedFromResId());

        // Each count opens its own list. The fans list now holds the logged-in user, and the
        // follow list holds the one user this profile follows.
        click(fans);
        UserFans userFans = next(home);
        assertEquals("小星星", ((UserItem) list(userFans).getItem(0)).nickname);
        click(home.findViewById(R.id.attention));
        UserAttention followed = next(home);
        assertEquals("小星星", ((UserItem) list(followed).getItem(0)).nickname);

        // A second tap undoes the follow, clearing the selection and switching the drawable back
        // to follow_no.
        click(home.findViewById(R.id.attention_user));
        assertEquals("已取消关注", lastToast());
        assertFalse(home.findViewById(R.id.attention_user).isSelected());
        assertEquals(R.drawable.follow_no, shadowOf(home.findViewById(R.id.attention_user).getBackground().getCurrent()).getCreatedFromResId());

        // followed from another device; the search row still says not followed
        post("attention/add", "id=3&isDelete=0&token=" + UserInfo.getInstance(home).getToken());
        // The freshly opened page's tap unfollows, so the page must take the follow state from the
        // server, not from the row.
        users.getListView().performItemClick(row(users, 2), 2, 2);
        click(((UserHome) next(search)).findViewById(R.id.attention_user));
        assertEquals("已取消关注", lastToast());
    }

    private static long showing(Class<?> type) {
        // Counts only the dialogs that Robolectric recorded as shown, that match the type and are
        // still showing, so dialogs that were closed are left out.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).count();
    }

    @Test
    public void loginElsewhereAsksOnceAndClosesTheProgressDialog() throws Exception {
        login("13800000001");
        // The direct login on the server is what makes the following requests expect the
        // logged-in-elsewhere message.
        post("user/login", "phone=13800000001&password=123456");
        MainActivity main = start(MainActivity.class);
        // Several video and advertising requests run on start, yet exactly one question dialog may
        // be showing.
        assertTrue(server.calls.stream().filter(path -> path.startsWith("video/") || path.startsWith("advertising/")).count() > 1);
        assertEquals(1, showing(AlertDialog.class));
        assertEquals("该账号已在其他地方登录,请重新登录", dialogMessage());
        // The negative button must log out and leave no AlertDialog showing.
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(UserInfo.getInstance(main).isLogin());
        assertEquals(0, showing(AlertDialog.class));

        login("13800000001");
        post("user/login", "phone=13800000001&password=123456");
        // A withdraw of 3 must end with the question and with no ProgressDialog left showing.
        Withdraw withdraw = start(Withdraw.class);
        ((EditText) withdraw.findViewById(R.id.money)).setText("3");
        click(withdraw.findViewById(R.id.submit));
        assertEquals("该账号已在其他地方登录,请重新登录", dialogMessage());
        assertEquals(0, showing(ProgressDialog.class));
        // The positive button must open Login from the withdraw page.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Login.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

        // the application's context can show no question
        new Net(withdraw.getApplicationContext(), "withdraw/list").sendPost();
        // The request is sent from the application context and then settled, so the test fails if
        // handling its answer throws.
        settle();
    }
}
