package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.custombean.MadeAddRequest;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.login.SmsCodeParamsVo;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.third.CustomDetailChildFragment;
import com.renberix.topnews.ui.fragment.third.FreeCustomFragment;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** Free customization (J36) and its article cards (J37), opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class FreeCustomTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        // ButterKnife's click debouncing is static and re-enabled by a posted task: run it
        waitUntil(() -> true);
        System.setProperty("topnews.server", AppTestSupport.server().baseUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void formWithFailedLocationSavesTheCustomizationAndShowsItsFirstRecipe() {
        UserRegisterResponseVo user = logIn(app, "13800170101");
        View v = openFromMeTab(true).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_no_customized).getVisibility());
        for (int id : new int[]{R.id.radioFemale, R.id.radio_more_40, R.id.cb_yangbing, R.id.cb_yanglao, R.id.ll_location}) {
            v.findViewById(id).performClick();
        }
        TextView address = v.findViewById(R.id.tv_address);
        for (int i = 0; i < 300 && "正在定位...".contentEquals(address.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep(20);
        }
        assertEquals("定位失败", address.getText().toString());
        v.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> v.findViewById(R.id.ll_customized).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, v.findViewById(R.id.ll_no_customized).getVisibility());
        assertEquals("{\"sex\":\"2\",\"age\":\"40岁以上\",\"address\":\"定位失败\",\"made_types\":[\"养病\",\"养老\"]}",
                String.valueOf(made().get(user.getUuid())));
        assertEquals("山药小米粥", text(card(0), R.id.tv_title));
    }

    @Test
    public void cardShowsNextArticleLikesUnlikesAndOpensDetails() {
        UserRegisterResponseVo user = customized("13800170102", "[\"预防\"]");
        FreeCustomFragment f = openFromMeTab(true);
        waitUntil(() -> f.getView().findViewById(R.id.ll_customized).getVisibility() == View.VISIBLE);
        View card = card(0);
        String first = text(card, R.id.tv_title);
        card.findViewById(R.id.ll_change).performClick();
        waitUntil(() -> !first.equals(text(card, R.id.tv_title)));

        String likes = text(card, R.id.tv_greats);
        int n = Integer.parseInt(likes.replace("点赞", ""));
        card.findViewById(R.id.ll_great).performClick();
        waitUntil(() -> ((n + 1) + "点赞").equals(text(card, R.id.tv_greats)));
        assertEquals("已喜欢", text(card, R.id.tv_great));
        sleep(1000);
        card.findViewById(R.id.ll_great).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> likes.equals(text(card, R.id.tv_greats)));
        assertEquals("喜欢", text(card, R.id.tv_great));

        card.findViewById(R.id.tv_detail).performClick();
        waitUntil(() -> top() instanceof YSNewsDetailFragment);
        assertTrue(((YSNewsDetailFragment) top()).getUrl().endsWith(".html?json={userId:" + user.getUuid() + ",deviceId:}"));
    }

    @Test
    public void submitNeedsLoginThenAConcernThenAnAddress() {
        View v = openFromMeTab(false).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_no_customized).getVisibility());
        v.findViewById(R.id.tv_submit).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        UserRegisterResponseVo user = logIn(app, "13800170103");
        waitUntil(() -> true);
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择针对", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.cb_yufang).performClick();
        waitUntil(() -> true);
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先获取地址", ShadowToast.getTextOfLatestToast());
        assertNull(made().get(user.getUuid()));
    }

    @Test
    public void serverDownShowsErrorRetryLoadsAndLogoutClearsTheCustomization() throws Exception {
        customized("13800170104", "[\"养老\"]");
        String server = System.getProperty("topnews.server");
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("topnews.server", "http://localhost:" + s.getLocalPort());
        }
        FreeCustomFragment f = openFromMeTab(true);
        ViewGroup frame = (ViewGroup) f.getView().findViewById(R.id.ll_customized).getParent();
        View status = frame.getChildAt(frame.getChildCount() - 1); // its own, not a card's
        waitUntil(() -> status.findViewById(R.id.refresh_view) != null && status.findViewById(R.id.refresh_view).isShown());
        System.setProperty("topnews.server", server);
        status.findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> f.getView().findViewById(R.id.ll_customized).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, status.getVisibility());

        TabLayout tabs = f.getView().findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        waitUntil(() -> !text(card(1), R.id.tv_title).isEmpty());

        main.findViewById(R.id.tv_logout).performClick();
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_no_customized).getVisibility());
        assertNull(((CustomDetailChildFragment) f.fragments.get(0)).labelData);
    }

    // ---- helpers ----

    /** MainActivity, its "me" tab (only when logged in, else it opens the login) and the 免费定制 entry. */
    private FreeCustomFragment openFromMeTab(boolean loggedIn) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        if (loggedIn) {
            ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(4).performClick();
            waitUntil(() -> true);
        }
        main.findViewById(R.id.rl_custom).performClick();
        waitUntil(() -> top() instanceof FreeCustomFragment);
        return (FreeCustomFragment) top();
    }

    private Fragment top() {
        java.util.List<Fragment> l = main.getSupportFragmentManager().getFragments();
        for (int i = l.size() - 1; i >= 0; i--) {
            if (!l.get(i).getClass().getName().startsWith("com.bumptech")) {
                return l.get(i);
            }
        }
        return null;
    }

    private View card(int tab) {
        FreeCustomFragment f = (FreeCustomFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof FreeCustomFragment).findFirst().get();
        return f.fragments.get(tab).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A logged-in user whose customization (concerns as a JSON array) the server has saved. */
    private UserRegisterResponseVo customized(String phone, String concerns) {
        UserRegisterResponseVo user = logIn(app, phone);
        MadeAddRequest r = new MadeAddRequest();
        r.setLender_uuid(user.getUuid());
        r.setSex("1");
        r.setAge("30");
        r.setMade_types(concerns);
        r.setAddress("定位失败");
        post("/health/made/addMade", r);
        return user;
    }

    // ---- the server stand-in: requests and state ----

    private static String post(String path, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + "/health-mobile-web" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(JsonUtils.objectToJsonNoAES(body).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                for (int n; (n = in.read()) >= 0; ) {
                    b.write(n);
                }
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** a field of the server stand-in's Store */
    private static Object state(String name) {
        try {
            Object o = AppTestSupport.server();
            for (String f : new String[]{"api", "st", name}) {
                Field field = o.getClass().getDeclaredField(f);
                field.setAccessible(true);
                o = field.get(o);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> made() {
        return (Map<String, JSONObject>) state("made");
    }

    /** Logs phone in through sendSmsCode and userLogin and stores the reply as LoginPhoneActivity does. */
    @SuppressWarnings("unchecked")
    static UserRegisterResponseVo logIn(Context ctx, String phone) {
        SmsCodeParamsVo sms = new SmsCodeParamsVo();
        sms.setMobilePhone(phone);
        sms.setSmsType("1");
        post("/health/user/sendSmsCode", sms);
        RegisterParamsVo login = new RegisterParamsVo();
        login.validCode = ((Map<String, JSONObject>) state("smsCodes")).get(phone).getString("code");
        login.login_way = "zipingtai";
        login.name = phone;
        UserRegisterResponseVo user = JsonUtils.json2ObjectNoAES(post("/health/user/userLogin", login), UserRegisterResponseVo.class);
        FileObjectUtils.writeObject(ctx, user, "loginInfo");
        SharedPrefsUtils.setBoolSharePre(ctx, "isLogined", true);
        return user;
    }
}
