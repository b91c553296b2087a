/*
 * Stand-in backend (test scope, not part of the app): JUnit 4 rule that starts the local stand-in
 * server on a free port of 127.0.0.1 for one test (or class), points the app's setting at it
 * (unnamed.AppConstants.restBaseUrl = base URL; the app derives the other hosts from it), and
 * afterwards restores it, stops the server and resets the billing switch.
 */
package com.privono.server;

import org.junit.rules.ExternalResource;

import unnamed.AppConstants;

public class StubServerRule extends ExternalResource {

    private StubServer server;
    private String savedBaseUrl;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        savedBaseUrl = AppConstants.restBaseUrl;
        AppConstants.restBaseUrl = server.getBaseUrl();
    }

    @Override
    protected void after() {
        try {
            AppConstants.restBaseUrl = savedBaseUrl;
        } finally {
            StubServer.setCardChargeCompletes(false);
            server.stop();
        }
    }

    public StubServer server() {
        return server;
    }

    /** http://127.0.0.1:port/rest/ */
    public String getBaseUrl() {
        return server.getBaseUrl();
    }

    /** http://127.0.0.1:port */
    public String getRootUrl() {
        return server.getRootUrl();
    }
}
