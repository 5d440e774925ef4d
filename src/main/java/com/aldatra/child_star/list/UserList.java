/*
 * Shows a list of users, one row each with nickname and round avatar, on top of BaseList, which
 * supplies the items, loading and activity opening. The factory sets the request and the item type
 * that BaseList uses to fetch and parse the UserItem rows. Each resume reloads the list, and a tap
 * opens the user's home screen with the tapped item.
 */
package com.aldatra.child_star.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.UserHome;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.UserItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserList extends BaseList<UserItem> {


    @Override
    public void onItemClick(int position) {
        // Passes the tapped UserItem itself to UserHome.
        openActivity(UserHome.class,getItem(position));
    }

    @Override
    public void initHeaderView() {

    }

    @Override
    public View getItemView(LayoutInflater inflater, ViewGroup parent, final int position) {
        View view = inflater.inflate(R.layout.item_user, parent, false);


        TextView name = (TextView) view.findViewById(R.id.name);
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);

        UserItem item = getItem(position);
        name.setText(item.nickname);
        // The default avatar shows while loading and stays if the load fails.
        Picasso.with(getActivity()).load(item.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(avatar);
        return view;
    }


    public static UserList newInstance(Net net) {
        UserList fragment = new UserList();
        fragment.netUtil = net;
        fragment.itemClass = UserItem.class;
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after returning from UserHome or any
        // other screen.
        getData(0);
    }
}
