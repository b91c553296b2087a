// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.activityproxy;

import android.app.Activity;
import android.app.Dialog;

import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.h;

/** The SDK page that lists the user's cards. */
public class b {
    public Activity a;

    private final Selection selection = new Selection();
    private Dialog menu, confirm;
    private h cards;

    /** The card the list has selected. */
    public static class Selection {
        public BankCard a;
    }

    public static Dialog a(b p) {
        return p.menu;
    }

    /** Pays with the card. */
    public static void a(b p, BankCard card) {
    }

    public static Selection b(b p) {
        return p.selection;
    }

    /** Asks to unbind the card. */
    public static void b(b p, BankCard card) {
    }

    public static Dialog c(b p) {
        return p.confirm;
    }

    public static h d(b p) {
        return p.cards;
    }

    /** Shows the list again. */
    public static void e(b p) {
    }
}
