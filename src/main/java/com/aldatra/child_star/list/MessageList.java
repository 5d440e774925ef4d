/*
 * Shows stored push messages of one msgType, read page by page from DBHelper instead of the
 * network. Binding a row marks its message as read in the database. The list reloads from page 0
 * on every resume, so new messages appear.
 */
package com.aldatra.child_star.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.conf.DBHelper;
import com.aldatra.child_star.item.PushItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageList extends BaseList<PushItem> {
    private int msgType;
    DBHelper dbHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super, so any getData the base class starts during that call finds it.
        dbHelper = DBHelper.getInstance(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void initHeaderView() {
    }

    @Override
    public View getItemView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        TextView createTime = (TextView) view.findViewById(R.id.create_time);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView userName = (TextView) view.findViewById(R.id.user_name);
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);
        PushItem item = getItem(position);
        createTime.setText(item.getCreateTime());
        content.setText(item.content);
        // System messages show the app's own name and logo instead of a sender.
        if (item.msgType == PushItem.SYSTEM_MESSAGE) {
            userName.setText(R.string.app_name);
            Picasso.with(getActivity()).load(R.drawable.logo).into(avatar);
        } else {
            userName.setText(item.getUserName());
            Picasso.with(getActivity()).load(item.getUserAvatar()).placeholder(R.drawable.default_avatar).into(avatar);
        }
        // A message is marked read when its row is displayed, so it counts as read once its row
        // has been bound.
        if (!item.isRead)
            dbHelper.setRead(item);
        return view;
    }

    public static MessageList newInstance(int msgType) {
        MessageList fragment = new MessageList();
        fragment.isLocal = true;
        // Kept in a field; it filters every database page that getData reads.
        fragment.msgType = msgType;
        return fragment;
    }

    @Override
    public void getData(int page) {
        // Page 0 clears the list first, so a reload does not add duplicate rows.
        if (page == 0)
            clear();
        addAll(dbHelper.getByPage(page, msgType));
        refreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData(0);
    }
}
