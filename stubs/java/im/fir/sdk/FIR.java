/*
 * Stand-in for the FIR update service SDK: asks the app's server replacement (fir/latest) for
 * the latest build instead of the FIR service, and answers with its JSON.
 */
package im.fir.sdk;

import com.oldfeel.utils.NetUtil;

public class FIR {
    public static void checkForUpdateInFIR(String apiToken, final VersionCheckCallback callback) {
        NetUtil net = new NetUtil("fir/latest");
        net.setParams("api_token", apiToken);
        callback.onStart();
        net.sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
                callback.onFinish();
            }

            @Override
            public void onFail(int code, String data) {
                callback.onFail(new Exception(data));
                callback.onFinish();
            }
        });
    }
}
