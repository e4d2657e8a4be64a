package com.lansavik.blockchain;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stub server for the whole run, and waiting for the app's background work.
 */
public final class TestSupport {
    private static StubServer server;

    /**
     * Also lets ButterKnife clicks through again: its debouncer is shared by every test in the JVM.
     */
    public static synchronized StubServer server() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (graphics mode) loads its own copy of this class and server.
        System.setProperty("service.url", server.url());
        System.setProperty("login.url", server.url());
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after twenty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
