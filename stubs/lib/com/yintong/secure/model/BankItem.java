// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

/** A bank the SDK knows: c is its code, l its card type. */
public class BankItem {
    public String c;
    public String l;
}
