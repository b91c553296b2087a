// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;

import com.yintong.secure.model.e;

import org.json.JSONObject;

import java.util.List;

/** The request that looks up the banks for a card bin (b_4). */
public class i {
    public String b_4;

    public i(Context context, e request, int sequence) {
    }

    /** Handles the server's answer. */
    protected void a_(JSONObject response) {
    }

    /** Handles the raw answer. */
    protected void a(Object response) {
    }

    /** The bin is not supported. */
    public void a() {
    }

    /** The banks found for the bin. */
    public void a(List banks, String bin) {
    }

    /** Whether the request was cancelled. */
    public boolean e() {
        return false;
    }
}
