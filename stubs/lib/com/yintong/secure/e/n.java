// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;

import com.yintong.secure.model.f;
import com.yintong.secure.model.h;

import org.json.JSONObject;

/** The request that fetches a payment's result. */
public class n {

    public n(Context context, f session, String page) {
    }

    /** The answer arrived. */
    public void a(h response) {
    }

    /** The server answered with an error. */
    public void a(JSONObject response, String resCode, String errorMessage) {
    }
}
