package com.renberix.topnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renberix.topnews.server.Server;

import java.util.concurrent.Callable;

/** The server stand-in, started once for the test JVM with the app pointed at it, and waiting for answers. */
public final class AppTestSupport {
    private static Server server;

    private AppTestSupport() {
    }

    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0, null);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("topnews.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the app a new default EventBus. The bus outlives a test (the sandbox keeps static state),
     * and screens leave it only when destroyed, so one an earlier test left open would get the events.
     */
    public static void newEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
