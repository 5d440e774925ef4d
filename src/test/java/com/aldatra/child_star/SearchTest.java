/*
 * Checks that both search pages reload their list from the test server when the keyboard's search
 * action is sent with a keyword. The shared search helper types the keyword, fires the editor
 * action, waits, and then expects the field to have been cleared.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoItem;
import com.oldfeel.base.BaseList;

import org.junit.Test;

public class SearchTest extends AppTest {
    private static void search(android.app.Activity activity, String keyWord) {
        EditText field = (EditText) activity.findViewById(R.id.search_content);
        field.setText(keyWord);
        // Calls onEditorAction directly with IME_ACTION_SEARCH, as the keyboard would, instead of
        // clicking a view.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void searchVideoReloadsWithTheKeyword() {
        SearchVideo activity = start(SearchVideo.class);
        BaseList<VideoItem> videos = list(activity);
        // Before the search the list has three rows, and the keyword narrows it to one.
        assertEquals(3, videos.getListView().getCount());
        search(activity, "唱歌");
        assertEquals(1, videos.getListView().getCount());
        assertEquals("小星星唱歌", videos.getItem(0).information);
    }

    @Test
    public void searchUserReloadsWithTheKeyword() {
        SearchUser activity = start(SearchUser.class);
        BaseList<UserItem> users = list(activity);
        search(activity, "乐");
        assertEquals(1, users.getListView().getCount());
        assertEquals("乐乐", users.getItem(0).nickname);
    }
}
