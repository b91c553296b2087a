// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.activityproxy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yintong.secure.model.f;

import org.json.JSONObject;

import java.util.Calendar;

/** The SDK page that signs a card agreement (card, identity and expiry inputs). */
public class cb {
    public Activity a;

    private final Calendar now = Calendar.getInstance();
    private Handler handler;
    private EditText amountInput, idInput, cardInput;
    private TextView expiryText, idTypeText;
    private View idRow, expiryRow, cvvRow, phoneRow, nextRow;
    private Dialog keyboard, resultDialog;
    private f session;

    /** Checks the inputs and enables the sign button. */
    public void g() {
    }

    /** Moves on from the CVV field. */
    public void h() {
    }

    /** Submits the form. */
    public static void a(cb p) {
    }

    /** Whether the page shows the given field kind. */
    public static boolean a(cb p, int kind) {
        return false;
    }

    /** Moves the focus to the view. */
    public static void a(cb p, View view) {
        view.requestFocus();
    }

    /** Shows the failure answer. */
    public static void a(cb p, JSONObject response) {
    }

    public static EditText b(cb p) {
        return p.amountInput;
    }

    public static Handler c(cb p) {
        return p.handler;
    }

    public static void c(cb p, String idType) {
    }

    public static EditText d(cb p) {
        return p.idInput;
    }

    public static void d(cb p, String help) {
    }

    public static View e(cb p) {
        return p.idRow;
    }

    public static TextView f(cb p) {
        return p.expiryText;
    }

    public static View g(cb p) {
        return p.expiryRow;
    }

    public static View h(cb p) {
        return p.cvvRow;
    }

    public static EditText i(cb p) {
        return p.cardInput;
    }

    public static View j(cb p) {
        return p.phoneRow;
    }

    public static View k(cb p) {
        return p.nextRow;
    }

    public static Calendar s(cb p) {
        return p.now;
    }

    public static Dialog t(cb p) {
        return p.keyboard;
    }

    public static TextView u(cb p) {
        return p.idTypeText;
    }

    public static Dialog v(cb p) {
        return p.resultDialog;
    }

    public static f w(cb p) {
        return p.session;
    }

    public static Activity x(cb p) {
        return p.a;
    }
}
