// Stand-in for the LianLian (yintong) pay SDK entry point. There is no payment service: pay()
// always reports the payment as not completed, unless a test has set the outcome with
// setTestOutcome (only tests call it).
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class PayUtils {

    public interface CallBack extends Serializable {
        boolean onBack(String status, String msg, JSONObject result);

        void onPaySuccess(JSONObject result);
    }

    private static final String NOT_COMPLETED = "1006";

    private static String testStatus;
    private static String testMsg;
    private static JSONObject testResult;

    /**
     * For tests only: the outcome the next pay() calls report ("0000" is a completed payment).
     * A null status goes back to "not completed".
     */
    public static void setTestOutcome(String status, String msg, JSONObject result) {
        testStatus = status;
        testMsg = msg;
        testResult = result;
    }

    public static void pay(Activity activity, String userName, String rechargeNo, String payType, String userId,
                           String idCard, String phone, String cardNo, String bankCode, String noAgree,
                           String remark, long addTime, final CallBack callBack) {
        final String status = testStatus != null ? testStatus : NOT_COMPLETED;
        final String msg = testStatus != null ? testMsg : "payment not completed";
        JSONObject result = testStatus != null ? testResult : null;
        if (result == null) {
            result = new JSONObject();
            try {
                result.put("ret_code", status);
                result.put("ret_msg", msg);
                result.put("no_order", rechargeNo);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final JSONObject answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onBack(status, msg, answer);
                if ("0000".equals(status)) {
                    callBack.onPaySuccess(answer);
                }
            }
        });
    }
}
