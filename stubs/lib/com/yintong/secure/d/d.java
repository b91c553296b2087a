// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.d;

import com.yintong.secure.model.BankItem;

import java.util.List;

/** Bank lookup. */
public class d {

    /** The bank among the given ones for a card number of the given length. */
    public static BankItem a(List banks, int length) {
        return banks.isEmpty() ? null : (BankItem) banks.get(0);
    }
}
