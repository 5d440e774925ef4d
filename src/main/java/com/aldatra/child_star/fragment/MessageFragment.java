/*
 * Message tab that builds one row per title, numbering rows from msgType 1, and fills each row's
 * unread badge from DBHelper. Tapping a row opens Message with that msgType, and selecting the tab
 * reruns updateUnRead.
 */
package com.aldatra.child_star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatra.child_star.Message;
import com.aldatra.child_star.R;
import com.aldatra.child_star.base.MyFragment;
import com.aldatra.child_star.conf.DBHelper;
import com.aldatra.child_star.utils.MyUtils;

/**
 * The message tab: one row per msgType 1 to 8 with its unread count; a row opens Message.
 */
public class MessageFragment extends MyFragment {
    /** Titles of msgType 1 to 8, as Message shows them. */
    private static final String[] TITLES = {"礼物", "评论", "收到的赞", "分享", "审核", "系统消息", "新粉丝", "充值"};
    /**
     * Index i holds the badge of msgType i + 1, and each entry is null until onCreateView has
     * built the rows.
     */
    private final TextView[] unreads = new TextView[TITLES.length];

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local so each row's click listener keeps its own type; index 0
            // gives type 1 and index 7 gives type 8.
            final int msgType = i + 1;
            View row = inflater.inflate(R.layout.item_message_type, rows, false);
            ((TextView) row.findViewById(R.id.title)).setText(TITLES[i]);
            unreads[i] = (TextView) row.findViewById(R.id.unread);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), Message.class).putExtra("msgType", msgType));
                }
            });
            rows.addView(row);
        }
        updateUnRead();
        return rows;
    }

    public void updateUnRead() {
        DBHelper dbHelper = DBHelper.getInstance(getActivity());
        for (int i = 0; i < unreads.length; i++) {
            // Same offset as in the rows: badge 0 counts msgType 1.
            MyUtils.updateUnRead(unreads[i], dbHelper, i + 1);
        }
    }

    @Override
    public void refresh() {
        updateUnRead();
    }
}
