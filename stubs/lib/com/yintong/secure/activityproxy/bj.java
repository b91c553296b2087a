// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.activityproxy;

import com.yintong.secure.model.d;
import com.yintong.secure.model.e;
import com.yintong.secure.model.f;

/** The SDK page that waits for a payment's result. */
public class bj {
    private final f session = new f();
    private final e request = new e();
    private d order;

    public static f a(bj p) {
        return p.session;
    }

    public static void a(bj p, d order) {
        p.order = order;
    }

    public static d b(bj p) {
        return p.order;
    }

    /** Shows the result. */
    public static void c(bj p) {
    }

    public static e d(bj p) {
        return p.request;
    }

    /** Starts the SMS countdown. */
    public static void e(bj p) {
    }
}
