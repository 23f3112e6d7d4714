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

    private static org.robolectric.android.controller.ActivityController<com.renberix.topnews.ui.activity.MainActivity> lastApp;

    /** Launches the app as the launcher does: the splash fetches the config, then the main screen opens. */
    public static com.renberix.topnews.ui.activity.MainActivity startApp() {
        server();
        final android.app.Activity splash = org.robolectric.Robolectric
                .buildActivity(com.renberix.topnews.ui.activity.SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        lastApp = org.robolectric.Robolectric.buildActivity(com.renberix.topnews.ui.activity.MainActivity.class, next).setup();
        return lastApp.get();
    }

    /** The first fragment of the given class in the manager, or null. */
    public static <T> T fragment(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Destroys the main screen that startApp opened (call it in the same test), so that it leaves the event buses. */
    public static void closeApp() {
        if (lastApp != null) {
            lastApp.pause().stop().destroy();
            lastApp = null;
        }
    }
}
