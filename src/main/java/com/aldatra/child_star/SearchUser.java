/*
 * Shows a user search screen. A UserList fragment fed by the user/search endpoint fills the
 * content frame. The keyboard's search action passes the typed text to that list as keyWord, then
 * clears the box and hides the keyboard.
 */
package com.aldatra.child_star;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oldfeel.utils.ETUtil;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.UserList;

public class SearchUser extends MyActivity {
    @Bind(R.id.search_content)
    EditText searchContent;

    UserList userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_user);
        ButterKnife.bind(this);

        showBack(true);

        // The fragment is kept in userList so that search() can later set its request parameters.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, userList = UserList.newInstance(getNet())).commit();

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                return false;
            }
        });
    }

    private void search() {
        // The text is read before the next line clears the box, so these two lines must stay in
        // this order.
        userList.setParams("keyWord", searchContent.getText().toString());
        searchContent.setText("");
        ETUtil.hideSoftKeyboard(this, searchContent);
    }

    private Net getNet() {
        return new Net(this, "user/search");
    }
}
