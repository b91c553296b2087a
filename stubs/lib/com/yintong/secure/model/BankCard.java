// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

import java.io.Serializable;

/** A bound bank card: f is the card number, g the phone number. */
public class BankCard implements Serializable {
    public String f;
    public String g;
}
