package com.renberix.topnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import org.robolectric.RuntimeEnvironment;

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

    /** POSTs a JSON body to a path of the server stand-in's API (e.g. "/health/user/userLogin"), returns the answer. */
    public static String post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    server().baseUrl() + "/health-mobile-web" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
            return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the phone number in through the server (SMS code, then login; the code is read from the
     * server's state) and stores the login as the app's login screens do. Returns the user's uuid.
     */
    public static String logIn(String phone) {
        post("/health/user/sendSmsCode", "{\"mobilePhone\":\"" + phone + "\",\"smsType\":\"1\"}");
        String code = smsCode(phone);
        UserRegisterResponseVo user = JsonUtils.json2ObjectNoAES(post("/health/user/userLogin",
                "{\"login_way\":\"zipingtai\",\"name\":\"" + phone + "\",\"validCode\":\"" + code + "\"}"),
                UserRegisterResponseVo.class);
        FileObjectUtils.writeObject(RuntimeEnvironment.getApplication(), user, "loginInfo");
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "isLogined", true);
        return user.getUuid();
    }

    /** The login code the server last sent to the phone number and still keeps, or null. */
    public static String smsCode(String phone) {
        try {
            Object o = server();
            for (String f : new String[]{"api", "st", "smsCodes"}) {
                java.lang.reflect.Field field = o.getClass().getDeclaredField(f);
                field.setAccessible(true);
                o = field.get(o);
            }
            com.alibaba.fastjson.JSONObject sms = ((java.util.Map<String, com.alibaba.fastjson.JSONObject>) o).get(phone);
            return sms == null ? null : sms.getString("code");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app as the launcher does (past the first-install logout): splash, then the main screen it starts. */
    public static com.renberix.topnews.ui.activity.MainActivity launchMain() {
        server();
        freshEventBuses();
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "IS_FIRST_INSTALL", true);
        final com.renberix.topnews.ui.activity.SplashActivity splash =
                org.robolectric.Robolectric.buildActivity(com.renberix.topnews.ui.activity.SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        return org.robolectric.Robolectric.buildActivity(com.renberix.topnews.ui.activity.MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Starts both event buses afresh: the screens of earlier tests in this JVM are never destroyed,
     * so they stay subscribed and would also answer this test's events (e.g. open its pages).
     */
    public static void freshEventBuses() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
            f = com.hwangjr.rxbus.RxBus.class.getDeclaredField("sBus");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
