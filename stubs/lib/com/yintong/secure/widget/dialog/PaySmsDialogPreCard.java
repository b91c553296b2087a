// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.f;

/** The dialog to enter a payment SMS code for a card whose details were just completed. */
public class PaySmsDialogPreCard extends Dialog {

    public PaySmsDialogPreCard(Context context, f session, BankCard card, String token, String phone, String partner) {
        super(context);
    }

    public void setCompleteStatus(String status) {
    }
}
