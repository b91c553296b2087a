// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;

import com.yintong.secure.model.e;

import org.json.JSONObject;

/** The request that unbinds a card. */
public class h {

    public h(Context context, e request, String sign) {
    }

    /** The card was unbound. */
    public void a(JSONObject response) {
    }
}
