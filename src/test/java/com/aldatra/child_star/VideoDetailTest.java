/*
 * Tests VideoDetail as opened from the search list. The first test covers its fields and comment
 * list, that these come back after a recreate, commenting with an empty-text guard, praising,
 * unfollowing, sharing through a chooser, and reporting. For the uploader, the same menu item
 * deletes the video. The last test gives one gift the server refuses and one it accepts, then logs
 * in as the second account and finds the accepted gift and its giver in MyGift.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoGiftItem;
import com.aldatra.child_star.item.VideoItem;
import com.oldfeel.base.BaseList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoDetailTest extends AppTest {
    /** Opens the video from its row in the search list, as a user taps it. */
    private static VideoDetail open(String information) throws Exception {
        SearchVideo search = start(SearchVideo.class);
        BaseList<VideoItem> videos = list(search);
        // Clicks every row whose information matches, so duplicate titles would start more than
        // one page.
        for (int i = 0; i < videos.getListView().getCount(); i++) {
            if (videos.getItem(i).information.equals(information)) {
                videos.getListView().performItemClick(row(videos, i), i, i);
            }
        }
        return next(search);
    }

    private static String text(VideoDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerCommentsPraisesFollowsSharesAndReports() throws Exception {
        login("13800000001");
        VideoDetail detail = open("童童的舞蹈");
        assertEquals("童童的舞蹈", text(detail, R.id.desc));
        assertEquals("评论 2", text(detail, R.id.comment_count));
        assertEquals("童童", text(detail, R.id.user_name));
        // The comment list's adapter holds one more row than there are comments, so one is taken
        // off before comparing.
        assertEquals(2, list(detail).getListView().getAdapter().getCount() - 1);
        // Builds a second page from the same intent and recreates it, as a rotation would, to
        // check that the description is loaded again.
        VideoDetail rotated = Robolectric.buildActivity(VideoDetail.class, detail.getIntent()).setup().recreate().get();
        settle();
        assertEquals("童童的舞蹈", text(rotated, R.id.desc));

        // Tapping the placeholder comment field shows the send button, and sending empty text must
        // never reach comment/add.
        click(detail.findViewById(R.id.comment_content_default));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.send).getVisibility());
        click(detail.findViewById(R.id.send));
        assertFalse(server.calls.contains("comment/add"));
        ((EditText) detail.findViewById(R.id.comment_content)).setText("加油");
        click(detail.findViewById(R.id.send));
        assertEquals("评论成功", lastToast());
        // The sent comment is added to the list, taking the count from two to three.
        assertEquals(3, list(detail).getListView().getAdapter().getCount() - 1);

        // Praise shows the new count as its text and turns selected. The attention button is
        // expected to start selected, so one tap unfollows.
        click(detail.findViewById(R.id.praise));
        assertEquals("1", text(detail, R.id.praise));
        assertTrue(detail.findViewById(R.id.praise).isSelected());
        assertTrue(detail.findViewById(R.id.attention).isSelected());
        click(detail.findViewById(R.id.attention));
        assertEquals("已取消关注", lastToast());
        assertFalse(detail.findViewById(R.id.attention).isSelected());

        click(detail.findViewById(R.id.share));
        // Sharing asks first. After the positive answer, a chooser wraps the real intent in
        // EXTRA_INTENT, and its text is the description, a space and the clip's URL.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("童童的舞蹈 " + server.url + "file/clip.mp4", shared);

        // The same menu item reads as report on another user's video and as delete on the
        // uploader's own video.
        assertEquals("举报", shadowOf(detail).getOptionsMenu().findItem(R.id.menu_report).getTitle().toString());
        shadowOf(detail).clickMenuItem(R.id.menu_report);
        settle();
        // Picks the third reason in the report list. A null view is passed because only the
        // position and id are used here.
        dialog().getListView().performItemClick(null, 2, 2);
        settle();
        assertEquals("举报成功,我们会尽快处理", lastToast());
    }

    @Test
    public void uploaderDeletesOwnVideo() throws Exception {
        login("13800000001");
        VideoDetail detail = open("小星星唱歌");
        assertEquals("删除视频", shadowOf(detail).getOptionsMenu().findItem(R.id.menu_report).getTitle().toString());
        shadowOf(detail).clickMenuItem(R.id.menu_report);
        settle();
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("删除成功", lastToast());
        assertTrue(detail.isFinishing());
        // The deleted clip must also be gone from the server's list.
        assertFalse(post("video/list", "").contains("小星星唱歌"));
    }

    @Test
    public void giftIsPaidAndShowsInTheOwnersGifts() throws Exception {
        login("13800000001");
        VideoDetail detail = open("童童的舞蹈");
        click(detail.findViewById(R.id.gift));
        View gifts = dialog().getWindow().getDecorView();
        // Gift names are text views inside their clickable cell, so the click goes to the parent.
        click((View) withText(gifts, "火箭").getParent());
        assertEquals("星币不足,请先充值", lastToast());
        click((View) withText(gifts, "棒棒糖").getParent());
        assertEquals("赠送成功", lastToast());

        login("13800000002");
        MyGift myGift = start(MyGift.class);
        // MyGift shows received gifts in its first fragment and, after the user button is tapped,
        // the givers in its second fragment.
        BaseList<VideoGiftItem> received = (BaseList<VideoGiftItem>) myGift.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, received.getItem(0).getGiftId());
        click(myGift.findViewById(R.id.user));
        BaseList<UserItem> givers = (BaseList<UserItem>) myGift.getSupportFragmentManager().getFragments().get(1);
        assertEquals("小星星", givers.getItem(0).nickname);
    }
}
