/*
 * Shows one user's videos under a header with that user's avatar, follower, followed and praise
 * counts and a follow button, and reuses the single-column video list for the rows. The factory
 * puts the user in the fragment arguments and the request for the video rows in fields.
 * initHeaderView reads the user back and wires the header taps. It then posts a detail request
 * whose reply replaces the stored user and fills in the counts, avatar and follow state. Until
 * that reply arrives, the header keeps its layout defaults.
 */
package com.aldatra.child_star.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oldfeel.utils.NetUtil;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.UserAttention;
import com.aldatra.child_star.UserFans;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoItem;
import com.aldatra.child_star.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserVideoList extends VideoListColumn1 {
    private UserItem userItem;

    @Override
    public void initHeaderView() {
        // Kept in the arguments, so that a fragment the system makes again has it too.
        userItem = (UserItem) getArguments().getSerializable("item");
        // Inflated without a parent because the list takes it as a header row, which also shifts
        // the list's own positions by one against data positions.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_home_header, null);
        getListView().addHeaderView(view);
        final TextView fans = (TextView) view.findViewById(R.id.fans);
        final TextView attention = (TextView) view.findViewById(R.id.attention);
        final TextView praise = (TextView) view.findViewById(R.id.praise);
        final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);
        final ImageButton attentionuser = (ImageButton) view.findViewById(R.id.attention_user);

        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(UserFans.class, userItem);
            }
        });

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(UserAttention.class, userItem);
            }
        });

        attentionuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button goes along with the user; its selected state shows the follow state
                // set from the detail reply.
                MyUtils.attention(getActivity(), userItem, attentionuser);
            }
        });


        Net net = new Net(getActivity(), "user/detail");
        // Uses the id of the item from the arguments, and the reply then replaces the whole item.
        net.setParams("id", userItem.id);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                // The click handlers above act on this fresh detail from here on, so the follow
                // button sends what it shows.
                userItem = new Gson().fromJson(data, UserItem.class);
                fans.setText(userItem.getFansCount());
                attention.setText(userItem.getAttentionCount());
                // Concatenating with an empty string makes a String, so the CharSequence form of
                // setText is used.
                praise.setText("" + userItem.praiseCount);
                attentionuser.setSelected(userItem.attention);
                Picasso.with(getActivity()).load(userItem.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(avatar);

            }

            @Override
            public void onFail(int code, String data) {
                // A failed detail request only shows the server's message; the header keeps its
                // defaults, and the taps keep acting on the item from the arguments.
                showToast(data);
            }
        });

    }


    public static UserVideoList newInstance(Net net, UserItem item) {
        UserVideoList fragment = new UserVideoList();
        fragment.netUtil = net;
        fragment.itemClass = VideoItem.class;
        fragment.isShowEmpty = false;
        Bundle args = new Bundle();
        // Same key that initHeaderView reads back.
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }
}
