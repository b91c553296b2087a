// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.activityproxy;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.e;
import com.yintong.secure.widget.SendSmsTimeCount;
import com.yintong.secure.widget.dialog.MessageDialog;

/** The SDK page that changes a card's phone number. */
public class k {
    public Activity a;

    private final e request = new e();
    private Handler handler;
    private EditText phoneInput, codeInput;
    private BankCard card;
    private String cardNumber;
    private SendSmsTimeCount timeCount;
    private MessageDialog messageDialog;

    /** Leaves the page. */
    public void e() {
    }

    public static EditText a(k p) {
        return p.phoneInput;
    }

    /** Moves the focus to the view. */
    public static void a(k p, View view) {
        view.requestFocus();
    }

    public static void a(k p, MessageDialog dialog) {
        p.messageDialog = dialog;
    }

    public static EditText b(k p) {
        return p.codeInput;
    }

    public static Handler c(k p) {
        return p.handler;
    }

    /** Asks for an SMS code. */
    public static void d(k p) {
    }

    public static BankCard e(k p) {
        return p.card;
    }

    public static String f(k p) {
        return p.cardNumber;
    }

    public static e g(k p) {
        return p.request;
    }

    public static SendSmsTimeCount h(k p) {
        return p.timeCount;
    }

    public static MessageDialog i(k p) {
        return p.messageDialog;
    }
}
