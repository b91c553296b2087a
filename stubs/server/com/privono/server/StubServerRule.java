/*
 * Stand-in backend (test scope, not part of the app): JUnit 4 rule that starts the local stand-in
 * server on a free port of 127.0.0.1 for one test (or class), points the app's setting at it
 * (unnamed.AppConstants.restBaseUrl = base URL; the app derives the other hosts from it), and
 * afterwards restores it, stops the server and resets the billing switch.
 */
package com.privono.server;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServerRule extends ExternalResource {

    private StubServer server;
    private final Map<Field, Object> saved = new LinkedHashMap<>();

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        point("restBaseUrl", server.getBaseUrl());
    }

    @Override
    protected void after() {
        try {
            for (Map.Entry<Field, Object> e : saved.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            saved.clear();
            StubServer.setCardChargeCompletes(false);
            server.stop();
        }
    }

    /** Sets a static String field of unnamed.AppConstants (as loaded for the test) when it exists. */
    private void point(String name, String value) throws IllegalAccessException {
        Class<?> c;
        try {
            c = Class.forName("unnamed.AppConstants", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            saved.put(f, f.get(null));
            f.set(null, value);
        } catch (NoSuchFieldException e) {
            // the app has no such setting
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
