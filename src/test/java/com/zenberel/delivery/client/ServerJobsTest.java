package com.zenberel.delivery.client;

import org.junit.After;
import org.junit.Before;

import server.Server;

/** A job test with a fresh replacement server for each test, the app pointed at it. */
public abstract class ServerJobsTest {

    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        AppHost.waitUntilQuiet();
        server.stop();
    }
}
