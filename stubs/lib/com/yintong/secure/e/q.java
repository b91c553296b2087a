// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.e;

import android.content.Context;
import android.content.DialogInterface;

import com.yintong.secure.model.e;
import com.yintong.secure.model.f;

import org.json.JSONObject;

/** The request that changes the phone number of a card. */
public class q {
    public final f f = new f();

    public q(Context context, e request) {
    }

    /** Sends the request with the given values; there is no service, so nothing answers. */
    public void c(String[] values) {
    }

    /** The change was accepted. */
    public void a(JSONObject response) {
    }

    /** The server answered with an error. */
    public void a(JSONObject response, String retCode, String retMsg) {
    }

    /** Closes the failure message of a phone change. */
    public static class SubmitFailureDialogListener implements DialogInterface.OnClickListener {

        public SubmitFailureDialogListener(q request) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
