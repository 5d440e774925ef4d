/*
 * Builds a dialog whose gift list is filled in when gift/list answers, then posts gift/send with
 * the video id and the tapped gift's id. The dialog is created empty and shown at once, and rows
 * are added to the same LinearLayout when the answer arrives. A successful gift shows the server's
 * text and closes the dialog; a failed one shows the text and leaves the dialog open.
 */
package com.aldatra.child_star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldatra.child_star.R;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.GiftItem;
import com.google.gson.Gson;
import com.oldfeel.utils.NetUtil;

/**
 * The gifts on offer for a video; tapping one gives it, paid in the user's star money.
 */
public class GiftDialog extends DialogFragment {
    /**
     * Set only through newInstance.
     */
    private int videoId;

    public static GiftDialog newInstance(int videoId) {
        GiftDialog dialog = new GiftDialog();
        dialog.videoId = videoId;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LinearLayout gifts = new LinearLayout(getActivity());
        gifts.setOrientation(LinearLayout.VERTICAL);
        new Net(getActivity(), "gift/list").sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                // The answer can arrive after the dialog is gone; without an activity nothing is
                // inflated.
                if (getActivity() == null) return;
                for (final GiftItem gift : new Gson().fromJson(data, GiftItem[].class)) {
                    // For the image, gift.image 1 shows gift_001, and gift.image 3 shows the id
                    // two above it.
                    View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_gift, gifts, false);
                    // gift_001 onward have consecutive ids, as in GiftList.
                    ((ImageView) row.findViewById(R.id.image)).setImageResource(R.drawable.gift_001 + gift.image - 1);
                    ((TextView) row.findViewById(R.id.name)).setText(gift.name);
                    ((TextView) row.findViewById(R.id.price)).setText(gift.price + "星币");
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            send(gift);
                        }
                    });
                    gifts.addView(row);
                }
            }

            @Override
            public void onFail(int code, String data) {
            }
        });
        return new AlertDialog.Builder(getActivity()).setTitle("送礼物").setView(gifts)
                .setNegativeButton("取消", null).create();
    }

    private void send(GiftItem gift) {
        // Held in a final local so the callbacks can still show a toast after dismissal, when
        // getActivity() would return null.
        final Activity activity = getActivity();
        Net net = new Net(activity, "gift/send");
        net.setParams("videoId", videoId);
        net.setParams("giftId", gift.id);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
                // dismissAllowingStateLoss lets the dialog close even if the activity's state was
                // already saved when the answer comes.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int code, String data) {
                Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
