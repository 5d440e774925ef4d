/*
 * Lists fixed report reasons and posts the picked one, with the video's id, to the server's
 * video/report path. The server's answer is shown as a toast whatever it is. Tapping a reason
 * closes the list and starts the request, and the toast uses the activity captured before sending.
 */
package com.aldatra.child_star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.VideoItem;
import com.oldfeel.utils.NetUtil;

/**
 * Reports a video with the reason the user picks.
 */
public class ReportDialog extends DialogFragment {
    /**
     * onClick receives a position in this array, so the order here is the order shown and the
     * order sent.
     */
    private static final String[] REASONS = {"色情低俗", "政治敏感", "广告骚扰", "侵犯权益", "其他"};
    private VideoItem item;

    public static ReportDialog newInstance(VideoItem item) {
        ReportDialog dialog = new ReportDialog();
        dialog.item = item;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("举报")
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(REASONS[which]);
                    }
                }).setNegativeButton("取消", null).create();
    }

    private void report(String reason) {
        // Captured before the request because the callbacks run after the tap has dismissed this
        // fragment, when getActivity may no longer return the activity.
        final Activity activity = getActivity();
        Net net = new Net(activity, "video/report");
        net.setParams("id", item.id);
        net.setParams("reason", reason);
        NetUtil.OnJsonResultListener toast = new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String data) {
                // Failures are shown exactly like successes, so the user always sees the server's
                // text.
                onSuccess(data);
            }
        };
        net.sendPost(toast);
    }
}
