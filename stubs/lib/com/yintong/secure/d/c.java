// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.d;

import com.yintong.secure.model.BankCard;

/** Card storage. */
public class c {

    /** Stores the card for the partner. */
    public static void a(String partner, BankCard card) {
    }
}
