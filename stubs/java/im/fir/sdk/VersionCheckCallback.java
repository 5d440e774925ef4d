/*
 * Stand-in for the FIR update service SDK: the answer of a latest-build check.
 */
package im.fir.sdk;

public abstract class VersionCheckCallback {
    public void onSuccess(String versionJson) {
    }

    public void onFail(Exception exception) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
