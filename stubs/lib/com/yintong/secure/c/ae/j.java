// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.c.ae;

/** The SDK's texts (stand-in values). */
public class j {
    /** Button text once the SMS countdown ends. */
    public static final String A = "resend";
    /** Countdown text, given the seconds left. */
    public static final String g = "%d s";
    /** Expiry date text, given month and year. */
    public static final String J = "%s/%s";
    /** Title of the message dialog after a failed phone change. */
    public static final String M = "notice";
    /** Toast when the card type is not supported. */
    public static final String bo = "card not supported";
    /** Toast after the phone number changed. */
    public static final String bx = "phone number changed";
}
