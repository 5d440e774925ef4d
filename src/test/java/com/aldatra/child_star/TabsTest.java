/*
 * Tests the pages of MainActivity's pager: home with its feed, banner and search entry; attention
 * with its strip of followed users; and mine with its profile counts, entry points, notification
 * switch and logout. The page helper reaches a page's view through the pager adapter's
 * instantiateItem, so the tests can read views on a page by its position.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.aldatra.child_star.conf.UserInfo;
import com.oldfeel.base.BaseList;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TabsTest extends AppTest {
    private static View page(MainActivity main, int position) {
        // The tests use position 0 for home, 1 for attention and 3 for mine. getView is only
        // non-null once that fragment's view has been created.
        return ((Fragment) main.pager.getAdapter().instantiateItem(main.pager, position)).getView();
    }

    @Test
    public void homeShowsFeedBannerAndSearch() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The home tab is the first fragment, and its feed list sits in that fragment's child
        // fragment manager under content_frame.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        BaseList<?> feed = (BaseList<?>) home.getChildFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(3, feed.getListView().getCount());

        LinearLayout banner = (LinearLayout) page(main, 0).findViewById(R.id.banner);
        // The first banner child opens WebViewActivity. The checks read its title and the last URL
        // loaded by the web view, which is the first child of the content root.
        banner.getChildAt(0).performClick();
        WebViewActivity web = next(main);
        assertEquals("童星圈新人赛", web.getTitle().toString());
        assertEquals(server.url + "file/contest.html", shadowOf((android.webkit.WebView) ((android.view.ViewGroup)
                web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // The search icon on home must start SearchVideo.
        page(main, 0).findViewById(R.id.search).performClick();
        assertEquals(SearchVideo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attentionShowsFollowedUsersSideBySide() throws Exception {
        login("13800000001");
        // Follows user 3 through the server before MainActivity starts, so the attention page
        // loads with that follow already in place.
        post("attention/add", "id=3&isDelete=0&token=" + UserInfo.getInstance(RuntimeEnvironment.getApplication()).getToken());
        MainActivity main = start(MainActivity.class);
        click(main.attention);
        RecyclerView strip = (RecyclerView) page(main, 1).findViewById(R.id.user_list);
        assertEquals(2, strip.getChildCount());
        // Side by side means the first child ends before the second begins and the second still
        // ends inside the strip's width, which is a horizontal layout.
        assertTrue(strip.getChildAt(0).getRight() <= strip.getChildAt(1).getLeft());
        assertTrue(strip.getChildAt(1).getRight() <= strip.getWidth());
    }

    @Test
    public void mineShowsProfileEntriesAndLogsOut() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main.mine);
        View mine = page(main, 3);
        assertEquals("小星星", ((TextView) mine.findViewById(R.id.name)).getText().toString());
        assertEquals("粉丝: 1", ((TextView) mine.findViewById(R.id.fans)).getText().toString());
        assertEquals("星豆: 125", ((TextView) mine.findViewById(R.id.star_bean)).getText().toString());
        assertEquals("星币: 100", ((TextView) mine.findViewById(R.id.star_money)).getText().toString());
        // Blocks until the server has seen the request for the avatar file.
        until(() -> server.calls.contains("file/avatar_1.png"));
        // The two arrays are matched by index: each entry id must start the page class at the same
        // position.
        int[] entries = {R.id.my_release, R.id.my_gift, R.id.recharge, R.id.withdraw, R.id.withdraw_history, R.id.fans, R.id.attention};
        Class<?>[] pages = {MyRelease.class, MyGift.class, Recharge.class, Withdraw.class, WithdrawHistory.class, UserFans.class, UserAttention.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent its own click started.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
        }

        ((Switch) mine.findViewById(R.id.notification)).setChecked(false);
        // Unchecking the switch must write the setting through to UserInfo at once.
        assertFalse(UserInfo.getInstance(main).isNotification());

        click(mine.findViewById(R.id.logout));
        assertFalse(UserInfo.getInstance(main).isLogin());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logout, a resume must bring MainActivity back to the home tab with the pager at
        // position 0.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(main.home.isChecked());
        assertEquals(0, main.pager.getCurrentItem());
    }
}
