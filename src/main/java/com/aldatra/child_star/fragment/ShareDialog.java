/*
 * Shows a video's description and, on the positive button, sends that description plus the video's
 * link as plain text. The system chooser then lets the user pick any app that accepts ACTION_SEND.
 */
package com.aldatra.child_star.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.aldatra.child_star.item.VideoItem;

/**
 * Hands a video's description and link to the share target the user picks.
 */
public class ShareDialog extends DialogFragment {
    private VideoItem item;

    public static ShareDialog newInstance(VideoItem item) {
        ShareDialog dialog = new ShareDialog();
        dialog.item = item;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("分享").setMessage(item.information)
                .setPositiveButton("分享到...", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
                        // Description and link are joined by one space. createChooser makes the
                        // picker appear even when the user has set a default app for text.
                        send.putExtra(Intent.EXTRA_TEXT, item.information + " " + item.video);
                        startActivity(Intent.createChooser(send, "分享到"));
                    }
                }).setNegativeButton("取消", null).create();
    }
}
