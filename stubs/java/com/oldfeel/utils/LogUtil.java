/*
 * Working replacement of the com.oldfeel utility library (not served): debug logging.
 */
package com.oldfeel.utils;

import android.util.Log;

public class LogUtil {
    public static void showLog(String text) {
        Log.d("child_star", String.valueOf(text));
    }
}
