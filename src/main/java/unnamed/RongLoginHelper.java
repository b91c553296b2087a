/*
 * Asks the server for a token when the network is up, decrypts the response's data field and
 * checks that it holds a token. The outcome goes to the caller's LoginCallback, or to a default
 * one that only logs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.luki.x.XLog;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.NetStatusUtils;

import org.json.JSONObject;

public class RongLoginHelper {

    public static boolean enabled = false;

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    private static LoginCallback defaultCallback = new LoginCallback() {

        @Override
        public void onSuccess() {
            XLog.d("RongUtil", "Login Success");
        }

        @Override
        public void onFailure(String errorMsg) {
            XLog.d("RongUtil", "Login Failed! xxx ->" + errorMsg);
        }
    };

    /**
     * 请求并解密融云 token，失败时回调 {@code callback}（为空时使用默认回调）
     */
    public static void login(Context context, LoginCallback callback) {

        // With no network the method returns without calling any callback.
        if (!NetStatusUtils.isNetworkConnected()) {
            return;
        }

        final LoginCallback cb = callback != null ? callback : defaultCallback;


        ServerApi.getKfToken(new RequestTask<>(context), new RequestTask.ResultCallback<String>() {

            @Override
            public void onSuccess(String body) {


            }

            @Override
            public void handleResult(AsyncResult result) {

                XLog.w("StoneApp", result.toString());

                // Only a SUCCESS status with a non-empty body reaches decryption; any other result
                // reports the status and raw body to onFailure.
                if (result.status == AsyncResult.ResultStatus.SUCCESS
                        && !TextUtils.isEmpty(result.resultStr)) {

                    try {
                        // 反解密
                        JSONObject original = new JSONObject(result.resultStr);
                        // Parsing the outer JSON, the DES decryption and the lookups all throw on
                        // bad input, and the catch below turns each into onFailure with the
                        // exception text.
                        String tmpStr = CryptoUtil.desDecrypt(original.getString("data"), "PLACEHOLDER_KEY");
                        XLog.d("RongUtils", tmpStr);
                        JSONObject json = new JSONObject(tmpStr);
                        // getString throws when token is absent, so a missing token becomes a
                        // failure; the value itself is not kept.
                        json.getString("token");
                        cb.onSuccess();

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        cb.onFailure(e.toString());
                    }

                } else {
                    cb.onFailure(result.status + " " + result.resultStr);
                }
            }
        });
    }
}
