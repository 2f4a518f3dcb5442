/*
 * JUnit 4 rule for tests that need the stand-in for the app's content server (BackendServer):
 * it starts the server once per run, on BackendServer.DEFAULT_PORT, and leaves it running.
 *
 *     @ClassRule public static final BackendServerRule SERVER = new BackendServerRule();
 */
package com.brivavan.stubserver;

import org.junit.rules.ExternalResource;

public class BackendServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        BackendServer.startOnce();
    }
}
