/*
 * Working replacement of the com.oldfeel utility library (not served): the screen's width.
 */
package com.oldfeel.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
