// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;

import com.yintong.secure.model.BankItem;
import com.yintong.secure.model.e;
import com.yintong.secure.model.f;

import org.json.JSONObject;

/** The request that signs a card agreement. */
public class u_2 {
    public final f e = new f();

    public u_2(Context context, e request, String sign, BankItem bank) {
    }

    /** The agreement was signed. */
    public void a(JSONObject response) {
    }

    /** The server answered with an error. */
    public void a(JSONObject response, String retCode, String retMsg) {
    }

    /** The answer asks to retry. */
    public void a() {
    }

    /** The answer asks for more help. */
    public void c(JSONObject response) {
    }
}
