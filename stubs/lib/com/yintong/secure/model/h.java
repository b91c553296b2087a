// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

import java.util.List;

/** A server answer: b the user's cards, d and f the order fields. */
public class h {
    public List<BankCard> b;
    public String d;
    public String f;
}
