// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

/** A payment request: b the partner, d the SMS sequence, t the token, x and D card-bin flags. */
public class e {
    public String b;
    public String d;
    public String t;
    public String x;
    public String D;
}
