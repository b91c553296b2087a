// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

/** A payment order's state: a and s come from the server's answer. */
public class d {
    public String a;
    public String s;
}
