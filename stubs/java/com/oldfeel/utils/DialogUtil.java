/*
 * Working replacement of the com.oldfeel utility library (not served): one question dialog and one progress dialog at a time.
 */
package com.oldfeel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();
    private ProgressDialog progressDialog;
    private AlertDialog singleDialog;

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public void showSingleDialog(Activity activity, String message, String title,
                                 DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        dismiss(singleDialog);
        singleDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", positive).setNegativeButton("取消", negative).show();
    }

    public void showPd(Activity activity, String text) {
        cancelPd();
        progressDialog = ProgressDialog.show(activity, null, text);
    }

    public void cancelPd() {
        dismiss(progressDialog);
        progressDialog = null;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                LogUtil.showLog("dialog already gone");
            }
        }
    }
}
