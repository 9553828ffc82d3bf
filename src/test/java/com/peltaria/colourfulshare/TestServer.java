package com.peltaria.colourfulshare;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts the stub server once for the test JVM and points the app at it; waits for the app's
 * network answers by idling the main looper, which Robolectric keeps paused.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("colourfulshare.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
