/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): the answer
 * of the recorder licence check.
 */
package com.duanqu.qupai.auth;

public interface QupaiAuthListener {
    void onAuthError(int code, String message);

    void onAuthComplte(int code, String result);
}
