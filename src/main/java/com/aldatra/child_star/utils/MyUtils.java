package com.aldatra.child_star.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oldfeel.utils.DialogUtil;
import com.oldfeel.utils.NetUtil;
import com.oldfeel.utils.StringUtil;
import com.aldatra.child_star.Login;
import com.aldatra.child_star.MainActivity;
import com.aldatra.child_star.WebViewActivity;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.conf.DBHelper;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoItem;

public class MyUtils {
    public static String getImage(String url) {
        if (url == null || url.startsWith("http"))
            return url;
        return Constant.HOST + url;
    }

    public static void praise(final Activity activity, final VideoItem item, final TextView praise) {
        final MyActivity myActivity = (MyActivity) activity;
        Net net = new Net(activity, "video/praise");
        net.setParams("id", item.id);
        net.setParams("isDelete", item.praise ? 1 : 0);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                myActivity.showToast(data);
                item.praise = !item.praise;
                item.praiseCount += item.praise ? 1 : -1;
                praise.setText(item.getPraiseCount());
                praise.setSelected(item.praise);
            }

            @Override
            public void onFail(int code, String data) {
                myActivity.showToast(data);
            }
        });
    }

    public static void isOpenLogin(final Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogUtil.getInstance().showSingleDialog((Activity) context, "该账号已在其他地方登录,请重新登录", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, Login.class);
                    ((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfo.getInstance(context).logout();
                }
            });

        }

    }

    public static void attention(final Activity activity, final UserItem user, final ImageButton attention) {
        if (UserInfo.getInstance(activity).isLogin(activity)) {
            Net net = new Net(activity, "attention/add");
            net.setParams("id", user.id);
            net.setParams("isDelete", user.attention ? 1 : 0);
            net.sendPost(new NetUtil.OnJsonResultListener() {
                @Override
                public void onSuccess(String data) {
                    ((MyActivity) activity).showToast(data);
                    user.attention = !user.attention;
                    attention.setSelected(user.attention);

                }

                @Override
                public void onFail(int code, String data) {
                    ((MyActivity) activity).showToast(data);
                }
            });
        }

    }

    public static void uploadCid(Context context, String cid) {
        if (StringUtil.isEmpty(cid))
            return;
        UserInfo userInfo = UserInfo.getInstance(context);
        if (userInfo.isLogin()) {
            if (!cid.equals(userInfo.getCID())) {
                Net net = new Net("user/cid");
                net.setParams("token", userInfo.getToken());
                net.setParams("cid", cid);
                net.sendPost();
            }
        }
    }

    public static void openWebActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    public static void updateUnRead(TextView unread, DBHelper dbHelper, int msgType) {
        int count = dbHelper.getUnreadCount(msgType);
        if (count > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(count + "");
        } else {
            unread.setVisibility(View.GONE);
        }
    }


}
