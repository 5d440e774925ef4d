/*
 * Working replacement of the com.oldfeel utility library (not served): soft keyboard and empty-field checks.
 */
package com.oldfeel.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ETUtil {
    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Marks each empty field with an error; true if any was empty. */
    public static boolean isHaveNull(EditText... editTexts) {
        boolean haveNull = false;
        for (EditText editText : editTexts) {
            if (StringUtil.isEmpty(editText.getText().toString())) {
                editText.setError("不能为空");
                haveNull = true;
            }
        }
        return haveNull;
    }
}
