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
     * Starts MainActivity on a fresh default EventBus: the bus is static, and the main screens of
     * earlier tests (never destroyed) would otherwise also receive this screen's events.
     */
    public static com.renberix.topnews.ui.activity.MainActivity launchMain() {
        server();
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return org.robolectric.Robolectric.buildActivity(com.renberix.topnews.ui.activity.MainActivity.class).setup().get();
    }

    /** Points the app at a port nobody listens on (down), or back at the server stand-in. */
    public static void serverDown(boolean down) {
        int port = server().port();
        if (down) {
            try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("topnews.server", server().baseUrl().replace(":" + server().port(), ":" + port));
    }

    /** Posts a JSON body to a path of the server stand-in, as another device would; returns the answer. */
    public static String post(String path, String json) {
        okhttp3.Request r = new okhttp3.Request.Builder().url(server().baseUrl() + "/health-mobile-web" + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response a = new okhttp3.OkHttpClient().newCall(r).execute()) {
            return a.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a fresh user in the way LoginActivity stores it; returns the user id. */
    public static String login(android.content.Context context) {
        com.renberix.topnews.model.login.UserRegisterResponseVo user = new com.renberix.topnews.model.login.UserRegisterResponseVo();
        user.setUuid(java.util.UUID.randomUUID().toString());
        com.renberix.topnews.utils.FileObjectUtils.writeObject(context, user, "loginInfo");
        com.renberix.topnews.utils.SharedPrefsUtils.setBoolSharePre(context, "isLogined", true);
        return user.getUuid();
    }

    /** The fragment of the class among the activity's own: the tabs and the screens opened by OpenFragmentEvent. */
    public static <T> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row view at position, scrolled into sight. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
