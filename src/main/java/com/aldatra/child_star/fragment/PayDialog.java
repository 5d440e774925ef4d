/*
 * Shows the price and star money of one recharge offer and, on the pay button, takes payment
 * through PayService before asking the server to credit the offer. The pay button's handler is
 * attached in onShow, so a tap runs pay() instead of dismissing. Only the parent RechargeRuleList
 * closes the dialog, through setDismiss, after the server accepts. The offer comes from
 * newInstance and feeds both the message and the request.
 */
package com.aldatra.child_star.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.RechargeRuleItem;
import com.aldatra.child_star.list.RechargeRuleList;
import com.oldfeel.utils.NetUtil;

import billing.PayService;

/**
 * Pays for one recharge offer. Once paid, the star money is credited and the offer list closes
 * this dialog.
 */
public class PayDialog extends DialogFragment {
    /**
     * Set only by newInstance; read when the dialog is built and again when paying.
     */
    private RechargeRuleItem item;

    public static PayDialog newInstance(RechargeRuleItem item) {
        PayDialog dialog = new PayDialog();
        dialog.item = item;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("充值")
                .setMessage("支付" + item.getMoney() + "元,获得" + item.getStarMoney() + "星币")
                .setPositiveButton("支付", null).setNegativeButton("取消", null).create();
        // The dialog stays open until the payment is through.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns a button only after the dialog is shown, hence onShow. Setting
                // the click listener on the button itself replaces AlertDialog's handler, which
                // would otherwise dismiss on any tap.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pay();
                    }
                });
            }
        });
        return dialog;
    }

    private void pay() {
        // On a false answer the dialog stays open with a toast and nothing is sent, so the server
        // is never asked to credit an unpaid offer.
        if (!PayService.pay(getActivity(), item.getMoney(), "星币充值")) {
            Toast.makeText(getActivity(), "支付未完成", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the offer id is sent, and the server works out the credit. On success its text is
        // shown and the parent list is asked to close this dialog, which needs the dialog to be a
        // child fragment of RechargeRuleList. On failure the server's text is shown and the dialog
        // stays open, for example when a once-only offer is refused.
        Net net = new Net(getActivity(), "recharge/add");
        net.setParams("id", item.id);
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                ((RechargeRuleList) getParentFragment()).dismissPayDialog();
            }

            @Override
            public void onFail(int code, String data) {
                Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setDismiss(boolean dismiss) {
        // Uses the state-loss variant, so the dismiss also goes through after the activity has
        // saved its state.
        if (dismiss) dismissAllowingStateLoss();
    }
}
