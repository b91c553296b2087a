package unnamed;

import android.content.Context;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.model.BankItem;
import com.yintong.secure.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a payment request's response. On success it copies selected fields into a fresh JSON
 * object and passes it, wrapped as a PayResult, to e.a. Here partner_sign_type and partner_sign
 * are renamed to sign_type and sign. On error it branches on the return code and on binary_help.
 * The token only decides whether success is delivered.
 */
public class PayResultCallback2 extends com.yintong.secure.e.u_2 {

    final cb proxy;

    final String token;

    public PayResultCallback2(cb proxy, Context context, com.yintong.secure.model.e req,
                              String mSign, BankItem bank, String token) {
        super(context, req, mSign, bank);
        this.proxy = proxy;
        this.token = token;
    }

    @Override
    public void a(JSONObject jsonObject) {

        // An empty token skips delivery of the result entirely.
        if(token.length()>0) {
            JSONObject orderJsonObject = new JSONObject();
            try {
                // optString with an empty default means each key is always written, holding an
                // empty string when the response lacks it.
                orderJsonObject.put("ret_code", jsonObject.optString("ret_code", ""));
                orderJsonObject.put("ret_msg", jsonObject.optString("ret_msg", ""));
                orderJsonObject.put("sign_type", jsonObject.optString("partner_sign_type", ""));
                orderJsonObject.put("sign", jsonObject.optString("partner_sign", ""));
                orderJsonObject.put("oid_partner", jsonObject.optString("oid_partner", ""));
                orderJsonObject.put("user_id", jsonObject.optString("user_id", ""));
                orderJsonObject.put("result_sign", jsonObject.optString("result_sign", ""));
                orderJsonObject.put("no_agree", jsonObject.optString("no_agree", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The PayResult is still built if a put threw, from whatever fields were added before
            // the exception.
            e.a(new PayResult(orderJsonObject.toString()));
        }
    }

    @Override
    public void a(JSONObject jsonObject, String retCode, String retMsg) {
        // A retCode ending in 888888 goes to a(), whose body here is empty, so that case ends with
        // no further action.
        if (retCode.endsWith("888888")) {
            a();
        } else if (jsonObject.optString("binary_help", "").indexOf("1") >= 0) {
            c(jsonObject);
        } else {
            cb.a(proxy, jsonObject);
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void c(JSONObject jsonObject) {
        cb.d(proxy, jsonObject.optString("binary_help", ""));
    }
}
