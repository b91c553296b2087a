// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.activityproxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yintong.secure.e.i;
import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.BankItem;
import com.yintong.secure.model.e;
import com.yintong.secure.widget.dialog.CompletePayInfoDialog;
import com.yintong.secure.widget.dialog.PaySmsDialog;
import com.yintong.secure.widget.dialog.PaySmsDialogPreCard;

import java.util.Calendar;
import java.util.List;

/** The SDK page that pays with a new card (card, identity and phone inputs). */
public class aj {
    public Activity a;
    public String b;
    public boolean c_3;

    private final e request = new e();
    private final Calendar now = Calendar.getInstance();
    private Handler handler;
    private EditText cardInput, idInput, phoneInput;
    private TextView expiryText, sendButton;
    private View binLayout, bankLayout, expiryRow, cvvRow, phoneRow, nextRow, submitRow;
    private Dialog keyboard;
    private PaySmsDialog smsDialog;
    private CompletePayInfoDialog completeDialog;
    private PaySmsDialogPreCard preCardDialog;
    private String bin;
    private boolean restoring;

    /** Checks the inputs and enables the pay button. */
    public void g() {
    }

    /** The card being paid with. */
    public BankCard h() {
        return null;
    }

    /** Moves on from the CVV field. */
    public void i() {
    }

    /** Starts the given SDK page. */
    public void a(Intent intent) {
    }

    public static void A(aj p) {
    }

    public static View B(aj p) {
        return p.bankLayout;
    }

    /** Updates the pay button. */
    public static void C(aj p) {
    }

    /** Updates the SMS button. */
    public static void D(aj p) {
    }

    public static TextView E(aj p) {
        return p.sendButton;
    }

    public static Calendar F(aj p) {
        return p.now;
    }

    public static void a(aj p, i binRequest) {
    }

    /** Whether the page shows the given field kind. */
    public static boolean a(aj p, int kind) {
        return false;
    }

    public static void a(aj p, boolean restoring) {
        p.restoring = restoring;
    }

    public static void a(aj p, long time) {
    }

    public static void a(aj p, String text) {
    }

    /** Moves the focus to the view. */
    public static void a(aj p, View view) {
        view.requestFocus();
    }

    public static void a(aj p, BankItem bank, int count) {
    }

    public static void a(aj p, PaySmsDialog dialog) {
        p.smsDialog = dialog;
    }

    public static void a(aj p, PaySmsDialogPreCard dialog) {
        p.preCardDialog = dialog;
    }

    public static void a(aj p, CompletePayInfoDialog dialog) {
        p.completeDialog = dialog;
    }

    public static void b(aj p, List banks) {
    }

    /** Looks up the banks for the card bin. */
    public static void c(aj p) {
    }

    public static void c(aj p, String message) {
    }

    public static EditText d(aj p) {
        return p.cardInput;
    }

    public static void d(aj p, String status) {
    }

    public static boolean e(aj p) {
        return p.restoring;
    }

    public static Handler f(aj p) {
        return p.handler;
    }

    public static void f(aj p, String bin) {
        p.bin = bin;
    }

    public static EditText g(aj p) {
        return p.idInput;
    }

    public static void g(aj p, String bankCode) {
    }

    public static View h(aj p) {
        return p.expiryRow;
    }

    public static void h(aj p, String cardType) {
    }

    public static TextView i(aj p) {
        return p.expiryText;
    }

    public static View j(aj p) {
        return p.cvvRow;
    }

    public static View k(aj p) {
        return p.phoneRow;
    }

    public static EditText l(aj p) {
        return p.phoneInput;
    }

    public static View m(aj p) {
        return p.nextRow;
    }

    public static View n(aj p) {
        return p.submitRow;
    }

    public static Dialog o(aj p) {
        return p.keyboard;
    }

    public static PaySmsDialog u(aj p) {
        return p.smsDialog;
    }

    public static CompletePayInfoDialog v(aj p) {
        return p.completeDialog;
    }

    public static PaySmsDialogPreCard w(aj p) {
        return p.preCardDialog;
    }

    public static String x(aj p) {
        return p.bin;
    }

    public static View y(aj p) {
        return p.binLayout;
    }

    public static e z(aj p) {
        return p.request;
    }
}
