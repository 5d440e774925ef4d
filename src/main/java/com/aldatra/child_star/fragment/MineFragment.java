/*
 * Mine tab that shows the stored user at once, then asks user/detail for fresh data, saves it and
 * shows it again. Entry rows open the fans, attention, release, gift, recharge and withdraw pages,
 * bind WeChat with the "wechat_bind" state, or log out. The switch stores the notification flag.
 * view is kept from onCreateView because show fills it later from network answers.
 */
package com.aldatra.child_star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.aldatra.child_star.Login;
import com.aldatra.child_star.MainActivity;
import com.aldatra.child_star.MyGift;
import com.aldatra.child_star.MyRelease;
import com.aldatra.child_star.R;
import com.aldatra.child_star.Recharge;
import com.aldatra.child_star.UserAttention;
import com.aldatra.child_star.UserFans;
import com.aldatra.child_star.Withdraw;
import com.aldatra.child_star.WithdrawHistory;
import com.aldatra.child_star.base.MyFragment;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.wxapi.WeixinLoginUtil;
import com.google.gson.Gson;
import com.oldfeel.utils.NetUtil;
import com.squareup.picasso.Picasso;

/**
 * The mine tab: the user's profile, counts and balances, and the entries to the user's pages.
 */
public class MineFragment extends MyFragment implements View.OnClickListener {
    /**
     * Ids wired to onClick; each needs a case there, or its tap falls to default and does nothing.
     */
    private static final int[] ENTRIES = {R.id.fans, R.id.attention, R.id.my_release, R.id.my_gift, R.id.recharge,
            R.id.withdraw, R.id.withdraw_history, R.id.bind_wechat, R.id.logout};
    private View view;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        Switch notification = (Switch) view.findViewById(R.id.notification);
        // The value is loaded before the listener is attached, so loading it writes nothing back.
        notification.setChecked(UserInfo.getInstance(getActivity()).isNotification());
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserInfo.getInstance(getActivity()).setNotification(isChecked);
            }
        });
        // The stored user shows first, so the page is filled before the network answers; with no
        // stored user, show returns at once.
        show(UserInfo.getInstance(getActivity()).getUserItem());
        refresh();
        return view;
    }

    /** Reloads the user from user/detail and keeps it with the login token. */
    @Override
    public void refresh() {
        final UserInfo userInfo = UserInfo.getInstance(getActivity());
        // Nothing is requested while logged out.
        if (!userInfo.isLogin()) return;
        Net net = new Net(getActivity(), "user/detail");
        net.setParams("id", userInfo.getUserId());
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                UserItem user = new Gson().fromJson(data, UserItem.class);
                // The answer's token is replaced with the stored one before saving, so the saved
                // user keeps the token that Net sends and isLogin checks.
                user.token = userInfo.getToken();
                userInfo.save(new Gson().toJson(user));
                show(user);
            }

            @Override
            public void onFail(int code, String data) {
            }
        });
    }

    private void show(UserItem user) {
        // The answer may arrive after the fragment has left its activity; then the views are left
        // as they are.
        if (user == null || getActivity() == null) return;
        ((TextView) view.findViewById(R.id.name)).setText(user.nickname);
        ((TextView) view.findViewById(R.id.fans)).setText(user.getFansCount());
        ((TextView) view.findViewById(R.id.attention)).setText(user.getAttentionCount());
        ((TextView) view.findViewById(R.id.praise)).setText("获赞: " + user.praiseCount);
        ((TextView) view.findViewById(R.id.star_bean)).setText("星豆: " + user.starBean);
        ((TextView) view.findViewById(R.id.star_money)).setText("星币: " + user.starMoney);
        Picasso.with(getActivity()).load(user.getAvatar()).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into((ImageView) view.findViewById(R.id.avatar));
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = UserInfo.getInstance(getActivity());
        switch (v.getId()) {
            case R.id.fans:
                // The stored user goes out as the "item" extra, which the next screen can read
                // through MyActivity.getItem.
                startActivity(new Intent(getActivity(), UserFans.class).putExtra("item", userInfo.getUserItem()));
                break;
            case R.id.attention:
                startActivity(new Intent(getActivity(), UserAttention.class).putExtra("item", userInfo.getUserItem()));
                break;
            case R.id.my_release:
                startActivity(new Intent(getActivity(), MyRelease.class));
                break;
            case R.id.my_gift:
                startActivity(new Intent(getActivity(), MyGift.class));
                break;
            case R.id.recharge:
                startActivity(new Intent(getActivity(), Recharge.class));
                break;
            case R.id.withdraw:
                startActivity(new Intent(getActivity(), Withdraw.class));
                break;
            case R.id.withdraw_history:
                startActivity(new Intent(getActivity(), WithdrawHistory.class));
                break;
            case R.id.bind_wechat:
                WeixinLoginUtil.sendAuth(getActivity(), "wechat_bind");
                break;
            // The stored user is removed first, so Login starts logged out and any Net built from
            // now on carries no token.
            case R.id.logout:
                // Back on MainActivity after Login, onResume returns to the home tab.
                userInfo.logout();
                ((MainActivity) getActivity()).logout();
                // Started from the activity rather than the fragment, so the REQUEST_LOGIN result
                // goes to MainActivity's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), Login.class), MainActivity.REQUEST_LOGIN);
                break;
            default:
                break;
        }
    }
}
