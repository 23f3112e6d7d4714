/*
 * Shared helpers for the app's Robolectric tests. They keep one in-process Server for the whole
 * JVM, wait by polling while running the main looper, and give shortcuts to log a phone in, run
 * the splash-then-main launch, send push broadcasts and inspect lists. The app finds the server
 * through the topnews.server system property, which server() sets and serverDown rewrites. Screens
 * and bus subscribers outlive single tests, so launchMain starts on fresh buses and closeApp
 * destroys the last main screen.
 */
package com.renberix.topnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.login.SmsCodeParamsVo;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import java.util.concurrent.Callable;

/** The server stand-in, started once for the test JVM with the app pointed at it, and waiting for answers. */
public final class AppTestSupport {
    private static Server server;

    private AppTestSupport() {
    }

    public static synchronized Server server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; the real address is then read from
                // baseUrl().
                server = Server.start(0, null);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // The property is set only on first start, so calling server() again does not undo a
            // change made by serverDown.
            System.setProperty("topnews.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 15 seconds. A condition that is already true skips the loop and gets
        // only the final idle.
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
        // One more idle after the condition holds lets callbacks posted alongside the answer run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(Context ctx, Object body, String path) {
        // An array is used so the callback can write to it. null means no answer yet, and a
        // failure stores an empty string so the wait still ends.
        final String[] reply = new String[1];
        HttpClient.startPost(ctx, JsonUtils.objectToJsonNoAES(body), "https://www.news-app.example/health-mobile-web/health/user/" + path,
                new HttpCallback() {
                    @Override
                    public void success(String b) {
                        reply[0] = b;
                    }

                    @Override
                    public void failure(ExceptionHandle.ResponeThrowable e) {
                        reply[0] = "";
                    }
                });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Logs phone in as LoginPhoneActivity does (sendSmsCode, the code read from the server,
     * userLogin) and stores the reply as it does ("loginInfo" file, "isLogined"); returns the uuid.
     */
    public static String logIn(Context ctx, String phone) {
        server();
        SmsCodeParamsVo sms = new SmsCodeParamsVo();
        sms.setMobilePhone(phone);
        sms.setSmsType("1");
        post(ctx, sms, "sendSmsCode");
        RegisterParamsVo p = new RegisterParamsVo();
        String channel = DeviceUtils.getChanelName(ctx);
        p.setChannel(channel == null || channel.isEmpty() ? "unknow_x" : channel);
        // The code is read back from the server, so sendSmsCode must have run first.
        p.validCode = server.smsCode(phone);
        p.regist_type = "3";
        p.login_way = "zipingtai";
        p.setFrom_app("jksh");
        p.name = phone;
        p.mobile_imei = DeviceUtils.getInstance().getImei(ctx);
        p.setThree_login_sign("");
        p.setHeader_image("");
        p.setUnionid("");
        UserRegisterResponseVo user = JsonUtils.json2ObjectNoAES(post(ctx, p, "userLogin"), UserRegisterResponseVo.class);
        // Only the exact text "true" counts as success. Anything else fails the test with the
        // server's reason.
        if (!"true".equals(user.resultcode)) {
            throw new AssertionError("login refused: " + user.reason);
        }
        FileObjectUtils.writeObject(ctx, user, "loginInfo");
        SharedPrefsUtils.setBoolSharePre(ctx, "isLogined", true);
        return user.getUuid();
    }

    /**
     * The counter is seeded from the clock, so runs started at different times begin at different
     * numbers. It stays below 10^9 so it fits in nine digits.
     */
    private static long lastPhone = System.currentTimeMillis() % 1000000000L;

    /** a phone number not used before in this JVM (the server keeps its users and codes across tests) */
    public static synchronized String newPhone() {
        lastPhone = (lastPhone + 1) % 1000000000L;
        // The counter is padded with zeros to nine digits after "13", so 5 becomes 13000000005,
        // always 11 characters long.
        return String.format("13%09d", lastPhone);
    }

    /**
     * Starts both event buses afresh: the screens of earlier tests in this JVM are never destroyed,
     * so they stay subscribed and would also answer this test's events (e.g. open its pages).
     */
    public static void freshEventBuses() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            // The static fields are cleared by name. If either library has no such field, this
            // throws IllegalStateException.
            f.set(null, null);
            f = com.hwangjr.rxbus.RxBus.class.getDeclaredField("sBus");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static org.robolectric.android.controller.ActivityController<com.renberix.topnews.ui.activity.MainActivity> lastApp;

    /** Launches the app as the launcher does: the splash fetches the config, then the main screen opens. */
    public static com.renberix.topnews.ui.activity.MainActivity startApp() {
        server();
        final android.app.Activity splash = org.robolectric.Robolectric
                .buildActivity(com.renberix.topnews.ui.activity.SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        // The main screen is built from the exact intent the splash started, so any extras it
        // carries reach MainActivity.
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        // The controller is kept so that closeApp can take it through pause, stop and destroy.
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

    /** POSTs a JSON body to a path of the server stand-in's API (e.g. "/health/user/userLogin"), returns the answer. */
    public static String post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    server().baseUrl() + "/health-mobile-web" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body in one piece. An empty body throws NoSuchElementException. An HTTP error status
            // makes getInputStream throw, which ends as IllegalStateException.
            return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app as the launcher does, past the first-install logout, on fresh event buses. */
    public static com.renberix.topnews.ui.activity.MainActivity launchMain() {
        freshEventBuses();
        SharedPrefsUtils.setBoolSharePre(org.robolectric.RuntimeEnvironment.getApplication(), "IS_FIRST_INSTALL", true);
        return startApp();
    }

    /**
     * Sends the push service's broadcast to the app as it would: the action, category = the app's
     * package, and the push's extra JSON of the given key, value pairs (null values left out).
     */
    public static void push(String action, String... keysAndValues) {
        com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Values are read in pairs, so an odd number of arguments throws
            // ArrayIndexOutOfBoundsException at the last key.
            extra.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new android.content.Intent(action).addCategory(app.getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extra.toJSONString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app at a port nobody listens on (down), or back at the server stand-in. */
    public static void serverDown(boolean down) {
        int port = server().port();
        if (down) {
            // This binds a free loopback port and closes it again straight away, leaving a port
            // that nothing listens on.
            try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only the port in the base URL changes; passing false puts back the server's own port.
        System.setProperty("topnews.server", server().baseUrl().replace(":" + server().port(), ":" + port));
    }

    /** The row view at position, scrolled into sight. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling and idling first make a holder exist. A position outside the adapter gives a
        // null holder and a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the adapter tells its list from now on, e.g. "inserted 8+2", "changed 0+5", "all". */
    public static java.util.List<String> notices(android.support.v7.widget.RecyclerView.Adapter<?> adapter) {
        // Notifications sent before registration are not recorded. Removals and moves are never
        // recorded. For example, notifyItemRangeInserted(8, 2) adds "inserted 8+2".
        final java.util.List<String> told = new java.util.ArrayList<>();
        adapter.registerAdapterDataObserver(new android.support.v7.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("all");
            }

            @Override
            public void onItemRangeChanged(int from, int count) {
                told.add("changed " + from + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int from, int count) {
                told.add("inserted " + from + "+" + count);
            }
        });
        return told;
    }

    public static String text(android.view.View root, int id) {
        // This throws ClassCastException if the view is not a TextView and NullPointerException if
        // no view has the id.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
