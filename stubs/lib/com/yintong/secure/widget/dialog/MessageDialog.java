// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message dialog. */
public class MessageDialog extends Dialog {

    private MessageDialog(Context context) {
        super(context);
    }

    /** Shows a message with one button. */
    public static MessageDialog show(Context context, String message, String button, DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.show();
        return dialog;
    }

    public void title(String title) {
        setTitle(title);
    }
}
