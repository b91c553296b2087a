// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.d;

/** Number formatting for input fields. */
public class g {

    /** A text (a) and its cursor position (b). */
    public static class a {
        public String a;
        public int b;

        public a(String text, int cursor) {
            a = text;
            b = cursor;
        }
    }

    /** Groups the digits in fours. */
    public static void a(a value) {
        group(value, 4, 4);
    }

    /** Groups the digits three, then fours (a phone number). */
    public static void b(a value) {
        group(value, 3, 4);
    }

    private static void group(a value, int first, int size) {
        String digits = value.a.replace(" ", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == first || i > first && (i - first) % size == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        value.b = Math.max(0, Math.min(out.length(), value.b + out.length() - value.a.length()));
        value.a = out.toString();
    }
}
