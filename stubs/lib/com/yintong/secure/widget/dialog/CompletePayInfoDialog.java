// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.f;

/** The dialog to complete missing card details before paying. */
public class CompletePayInfoDialog extends Dialog {

    public interface CompleteSuccessListener {
        void onCancel();

        void onComplete();
    }

    public CompletePayInfoDialog(Context context, f session, BankCard card, String token, String phone, String fields) {
        super(context);
    }

    public void setExitSDK(boolean exit) {
    }

    public void setCompleteListner(CompleteSuccessListener listener) {
    }
}
