package com.torbedor.read;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** A test with its own stand-in server, started before each test with the app pointed at it. */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = AppTestSupport.startServer();
    }

    /** A test that stopped its server itself leaves it null. */
    @After
    public void stopServer() {
        if (server != null) {
            AppTestSupport.stopServer(server);
        }
    }
}
