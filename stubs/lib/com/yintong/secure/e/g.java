// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;

import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.PayResult;
import com.yintong.secure.model.e;
import com.yintong.secure.model.f;

import org.json.JSONObject;

/** The request that pays with a new card; its answers arrive in the callbacks below. */
public class g {
    public final f f = new f();
    public final Context g;

    public g(Context context, e request, BankCard card, String guid) {
        g = context;
    }

    /** The payment is under way. */
    public void a() {
    }

    /** The payment succeeded. */
    public void a(PayResult result) {
    }

    /** The payment failed with the given code and message. */
    public void a(PayResult result, String retCode, String retMessage) {
    }

    /** A message to show. */
    public void a(String message) {
    }

    /** The server answered with an error. */
    public void a(JSONObject response, String errorCode, String message) {
    }

    /** An SMS code was sent. */
    public void b() {
    }

    /** More card details are needed. */
    public void b(JSONObject response) {
    }
}
