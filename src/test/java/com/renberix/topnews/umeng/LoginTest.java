/*
 * Robolectric tests for logging in, run against the shared test server from AppTestSupport.
 * openLogin taps "我的" on a logged-out MainActivity and starts LoginActivity from the intent that
 * tap fired. It keeps both main and that intent, so a test can hand the login screen's result back
 * to main with receiveResult and check which tab main then shows. Phone tests go through
 * LoginPhoneActivity: they request an SMS code, read it from the server, and drive the countdown
 * on the paused main looper. WeChat tests set the identity that UMShareAPI returns, and the bind
 * tests post BindWeChatEvent and confirm the dialog it shows.
 */
package com.renberix.topnews.umeng;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.event.BindWeChatEvent;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.widget.ConfirmDialog;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;
    /**
     * The intent main fired to open the login screen; it is passed back with the result so main
     * can match it.
     */
    private Intent toLogin;

    /** the main screen, logged out, with "我的" tapped: the login screen it opens */
    private LoginActivity openLogin() {
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs().getChildAt(4).performClick();
        toLogin = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    private CommonTabLayout tabs() {
        return main.findViewById(R.id.comm_tab);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** a tap, then the main looper runs (ButterKnife drops a second tap until it has) */
    private static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> weChatUser(String uid) {
        Map<String, String> m = new HashMap<>();
        m.put("uid", uid);
        // The openid and icon URL are derived from uid, so every test's WeChat user differs from
        // the others.
        m.put("openid", "open-" + uid);
        m.put("name", "微信用户");
        m.put("iconurl", "https://img.example/" + uid + ".png");
        return m;
    }

    @Test
    public void phoneLoginCountsDownLogsInTagsPushClosesLoginScreensAndAsksToBindWeChat() throws Exception {
        Server server = AppTestSupport.server();
        String phone = AppTestSupport.newPhone();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_phone_login).performClick();
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        type(screen, R.id.et_phone_number, phone);
        TextView smsButton = screen.findViewById(R.id.tv_sms_code);
        tap(screen, R.id.tv_sms_code);
        // The server records the code only once the request arrives, so the countdown is read
        // after that.
        waitUntil(() -> server.smsCode(phone) != null);
        assertEquals("60 秒", smsButton.getText().toString());
        assertFalse(smsButton.isEnabled());
        assertEquals(screen.getResources().getColor(R.color.gray), smsButton.getCurrentTextColor());
        // 61 seconds of looper time passes the 60-second countdown, after which the button
        // re-enables with the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", smsButton.getText().toString());
        assertTrue(smsButton.isEnabled());
        assertEquals(screen.getResources().getColor(R.color.ys_primary_color), smsButton.getCurrentTextColor());

        type(screen, R.id.et_sms_code, server.smsCode(phone));
        tap(screen, R.id.tv_login);
        // A successful login finishes the phone screen. That asynchronous result is what the test
        // waits for.
        waitUntil(() -> screen.isFinishing());

        UserDatabase db = UserDatabase.getInstance(screen);
        assertTrue(db.isLogin());
        // The logged-in user id must be among the push tags.
        assertTrue(JPushInterface.getTags().contains(db.getUserId()));
        assertEquals(0, openDescriptors(new File(screen.getFilesDir(), "loginInfo"))); // reading it left none open
        assertEquals(134, shadowOf(screen).getResultCode());
        // Finishing the phone screen also closes the login screen under it, and a confirm dialog
        // then asks to bind WeChat.
        assertTrue(login.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ConfirmDialog && prompt.isShowing());
    }

    /** the process's open file descriptors on the file (Linux) */
    private static long openDescriptors(File file) throws IOException {
        // toRealPath resolves links, so the comparison below matches the fd link targets. It
        // throws if the file does not exist.
        Path target = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            // Each entry in /proc/self/fd is a symlink to the open file. Only the links that
            // resolve to the target are counted.
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (IOException e) {
                    return false; // closed meanwhile
                }
            }).count();
        }
    }

    @Test
    public void phoneScreenRefusesBadNumberEmptyCodeWrongCodeAndEarlyResendThenTheCodeStillLogsIn() {
        Server server = AppTestSupport.server();
        String phone = AppTestSupport.newPhone();
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        TextView smsButton = screen.findViewById(R.id.tv_sms_code);

        tap(screen, R.id.tv_sms_code);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        // A number the app rejects as malformed. The login button, pressed next, gives its own
        // error and must not start a countdown.
        type(screen, R.id.et_phone_number, "12900000002");
        tap(screen, R.id.tv_sms_code);
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.tv_login);
        assertEquals("手机号码错误，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(smsButton.isEnabled());

        type(screen, R.id.et_phone_number, phone);
        tap(screen, R.id.tv_sms_code);
        waitUntil(() -> server.smsCode(phone) != null);
        // A code has been sent but none typed, so login is refused before any server call.
        tap(screen, R.id.tv_login);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        String code = server.smsCode(phone);
        // Picks a six-digit code that surely differs from the real one.
        type(screen, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        tap(screen, R.id.tv_login);
        waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(UserDatabase.getInstance(screen).isLogin());
        // Resending is refused while the first code is still pending.
        tap(screen, R.id.tv_sms_code);
        waitUntil(() -> "验证码已发送，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.et_sms_code, code);
        tap(screen, R.id.tv_login);
        waitUntil(() -> screen.isFinishing());
        assertTrue(UserDatabase.getInstance(screen).isLogin());
        // A successful login uses up the code on the server.
        assertNull(server.smsCode(phone));
    }

    @Test
    public void sendingTheCodeAgainDuringTheCountdownStopsTheFirstCountdown() {
        Server server = AppTestSupport.server();
        String phone = AppTestSupport.newPhone();
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        TextView smsButton = screen.findViewById(R.id.tv_sms_code);
        type(screen, R.id.et_phone_number, phone);
        tap(screen, R.id.tv_sms_code);
        waitUntil(() -> server.smsCode(phone) != null);
        // 30.5 s into the first countdown, the second send below is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        tap(screen, R.id.tv_sms_code);
        waitUntil(() -> "验证码已发送，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // past the end of the first countdown: only the second one shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29700));
        // 30.5 + 29.7 = 60.2 s after the first send, so the first countdown is over. A second
        // countdown started near 30.5 s has 60 − 29.7 = 30.3 s left, shown as "31 秒", and keeps
        // the button disabled.
        assertEquals("31 秒", smsButton.getText().toString());
        assertFalse(smsButton.isEnabled());
    }

    @Test
    public void weChatLoginStoresTheLoginTagsPushAndMovesMainToTheMeTab() {
        // nanoTime makes the uid unique, so the WeChat account is new on the server.
        String uid = "wx-login-" + System.nanoTime();
        UMShareAPI.setSignInIdentity(weChatUser(uid));
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_login_wechat).performClick();
        waitUntil(() -> login.isFinishing());

        String uuid = UserDatabase.getInstance(login).getUserId();
        assertTrue(UserDatabase.getInstance(login).isLogin());
        assertTrue(JPushInterface.getTags().contains(uuid));
        assertEquals(134, shadowOf(login).getResultCode());
        // Feeds the login result to main with the same request intent, which is expected to switch
        // main to tab 4.
        shadowOf(main).receiveResult(toLogin, 134, shadowOf(login).getResultIntent());
        assertEquals(4, tabs().getCurrentTab());
    }

    @Test
    public void weChatWithoutSignedInUserToastsAndBackReturnsUnsuccessfulResult() {
        // No signed-in identity, so the authorization step fails and shows its toast.
        UMShareAPI.setSignInIdentity(null);
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertFalse(login.isFinishing());

        // A back key on the login screen still sets a result, but with isSuccess false. Main then
        // stays on tab 0.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(134, shadowOf(login).getResultCode());
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra("isSuccess", true));
        shadowOf(main).receiveResult(toLogin, 134, shadowOf(login).getResultIntent());
        assertEquals(0, tabs().getCurrentTab());
        assertFalse(UserDatabase.getInstance(login).isLogin());
    }

    @Test
    public void bindPromptBindsWeChatAndRefusesItForASecondAccount() {
        String uid = "wx-bind-" + System.nanoTime();
        AppTestSupport.logIn(RuntimeEnvironment.getApplication(), AppTestSupport.newPhone());
        // A local main, separate from the field; openLogin is not used here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UMShareAPI.setSignInIdentity(weChatUser(uid));
        EventBus.getDefault().post(new BindWeChatEvent());
        // Confirming the bind dialog binds the WeChat identity to the logged-in phone account.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second phone account tries the same WeChat identity, which the server refuses.
        AppTestSupport.logIn(main, AppTestSupport.newPhone());
        EventBus.getDefault().post(new BindWeChatEvent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
