// Replacement of com.luki.x.util.Base64: hands on to android.util.Base64 (same flag values).
package com.luki.x.util;

public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
