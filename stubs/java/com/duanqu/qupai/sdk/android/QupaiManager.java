/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): hands out
 * the recorder service.
 */
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public class QupaiManager {
    public static QupaiService getQupaiService(Context context) {
        return new QupaiService();
    }
}
