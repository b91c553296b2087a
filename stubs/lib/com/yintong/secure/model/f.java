// Stand-in for the LianLian (yintong) pay SDK: no payment service is built here; this class only
// gives the SDK helper listeners in package unnamed the members they call.
package com.yintong.secure.model;

/** A payment session: the request it runs and where its results go. */
public class f {
    private final e request = new e();

    public e b() {
        return request;
    }

    public void a(PayResult result) {
    }

    public void a(h response) {
    }

    public void a(d order) {
    }
}
