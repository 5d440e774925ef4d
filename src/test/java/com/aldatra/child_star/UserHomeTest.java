package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoItem;
import com.oldfeel.base.BaseList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserHomeTest extends AppTest {
    @Test
    public void userHomeShowsCountsFollowsAndLists() throws Exception {
        login("13800000001");
        SearchUser search = start(SearchUser.class);
        BaseList<UserItem> users = list(search);
        users.getListView().performItemClick(row(users, 2), 2, 2);
        UserHome home = next(search);
        assertEquals("乐乐", home.getTitle().toString());
        BaseList<VideoItem> videos = list(home);
        assertEquals("乐乐画画", videos.getItem(0).information);
        TextView fans = (TextView) home.findViewById(R.id.fans);
        assertEquals("粉丝: 0", fans.getText().toString());
        assertEquals("关注: 1", ((TextView) home.findViewById(R.id.attention)).getText().toString());

        click(home.findViewById(R.id.attention_user));
        assertEquals("关注成功", lastToast());
        assertTrue(home.findViewById(R.id.attention_user).isSelected());

        click(fans);
        UserFans userFans = next(home);
        assertEquals("小星星", ((UserItem) list(userFans).getItem(0)).nickname);
        click(home.findViewById(R.id.attention));
        UserAttention followed = next(home);
        assertEquals("小星星", ((UserItem) list(followed).getItem(0)).nickname);

        click(home.findViewById(R.id.attention_user));
        assertEquals("已取消关注", lastToast());
        assertFalse(home.findViewById(R.id.attention_user).isSelected());
    }

    @Test
    public void loginElsewhereAsksToLogInAgain() throws Exception {
        login("13800000001");
        post("user/login", "phone=13800000001&password=123456");
        MyRelease release = start(MyRelease.class);
        assertEquals("该账号已在其他地方登录,请重新登录", dialogMessage());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Login.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());

        AlertDialog first = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).findFirst().get();
        click(first.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(UserInfo.getInstance(release).isLogin());
    }
}
