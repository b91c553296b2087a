// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.d;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/** Small helpers. */
public class h {

    /** Whether the text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }

    /** Dismisses the dialog if it is showing. */
    public static void b(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows a toast. */
    public static void a(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
