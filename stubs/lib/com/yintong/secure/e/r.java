// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;

import com.yintong.secure.model.e;

/** The request that sends a payment SMS code. */
public class r {

    public r(Context context, e request) {
    }

    /** The SMS was sent with the given sequence. */
    public void a(String smsSequence) {
    }
}
