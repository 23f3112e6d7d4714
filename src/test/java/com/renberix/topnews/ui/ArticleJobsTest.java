/*
 * Exercises the article page and what hangs off it through the running app and its server. Helpers
 * open the first home row of a given n_type, call the page's "android" JavaScript interface by
 * reflection, and drive the share panel to the resulting ShareAction. The tests check the loaded
 * URL and video player, the error state and retry, navigation from the bridge, and the events
 * posted on leaving. They also cover the share report and coin dialog, push notifications routed
 * through the splash or an existing main screen, and the red packet tasks. Most tests first log in
 * a user with its own phone number, so server-side counts such as shares start at zero.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.launchMain;
import static com.renberix.topnews.AppTestSupport.logIn;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Tag;
import com.lzy.ninegrid.ImageInfo;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.event.FreshEvent;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.presenter.PushManager;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.activity.SplashActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.four.MyRedPackageFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.umeng.LoginPhoneActivity;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.widget.CoinDialog;
import com.renberix.topnews.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The article / video page (J11), its "android" bridge (J12), sharing with the share report (J13),
 * push (J04) and the daily red packet (J14).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    /**
     * Every expected page URL is this base plus the article file plus a json query, as in
     * "a17.html?json={userId:<id>,deviceId:}", with an empty user id when logged out.
     */
    static final String PAGE = "https://www.news.example/health-mobile-web/article/";

    /** The newest fragment of the class on the main screen's stack, or null. */
    static <T extends Fragment> T top(MainActivity main, Class<T> c) {
        // getFragments lists fragments oldest first, so overwriting found on every match ends on
        // the newest one; with no match it stays null.
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            found = c.isInstance(f) ? c.cast(f) : found;
        }
        return found;
    }

    /** Taps the first home row of the n_type and returns the page it opens. */
    static YSNewsDetailFragment openRow(MainActivity main, String nType) {
        // The list stays empty until the first page of news arrives, so the row lookup waits for
        // it.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Adapter positions count header views before data, so a data index is the position minus
        // the header count; with one header, data item 0 sits at position 1.
        int pos = adapter.getHeaderLayoutCount();
        // The scan runs until a row with the requested n_type is found, so that type must be among
        // the loaded rows.
        while (!nType.equals(((YSNews) adapter.getData().get(pos - adapter.getHeaderLayoutCount())).n_type)) {
            pos++;
        }
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled to the row first.
        list.scrollToPosition(pos);
        waitUntil(() -> true);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // The tap opens the page on the main screen's fragment stack, which is polled until the
        // page is there.
        waitUntil(() -> top(main, YSNewsDetailFragment.class) != null);
        return top(main, YSNewsDetailFragment.class);
    }

    /** Calls window.android.fn(arg) as the page's script does. */
    static void js(YSNewsDetailFragment page, String fn, String arg) throws Exception {
        // The shadow keeps each object added with addJavascriptInterface under its name, so this
        // is the same object the page script calls as window.android.
        Object bridge = shadowOf((WebView) page.getView().findViewById(R.id.web)).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod(fn, String.class);
        // getMethod finds only public methods; setAccessible still lets the call through when the
        // bridge class itself is not public.
        m.setAccessible(true);
        // This call runs on the test thread; the bridge-thread case is covered by its own test
        // below.
        m.invoke(bridge, arg);
        waitUntil(() -> true);
    }

    /** Opens the share panel as the page's share link does, taps a target, waits for the platform. */
    static ShareAction share(YSNewsDetailFragment page, String shareInfo, int target) throws Exception {
        // shareBoxFn shows the share panel, which is then the latest dialog; the target id picks
        // the platform button on it.
        js(page, "shareBoxFn", shareInfo);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(target).performClick();
        // Waiting for the panel to close means the tap has gone through before the ShareAction is
        // read.
        waitUntil(() -> !panel.isShowing());
        return ShareAction.last();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void videoRowLoadsTheArticleForUserAndDeviceWithThePlayerNotStartedOnMobileData() {
        // Logging in first puts the user's id into the page URL's json query.
        String user = logIn(RuntimeEnvironment.getApplication(), "13900001101");
        View page = openRow(launchMain(), "6").getView();

        assertEquals("资讯视频", text(page, R.id.title));
        // The device id part of the query stays empty here.
        assertEquals(PAGE + "a17.html?json={userId:" + user + ",deviceId:}", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        EasyJCVideoPlayer player = page.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://video.news.example/v17.mp4", player.url);
        // CURRENT_STATE_NORMAL means the player has the row's video but has not started it, as the
        // test name expects on mobile data.
        assertEquals(EasyJCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void loadErrorShowsNoNetworkUntilRetryReloadsThePage() {
        View page = openRow(launchMain(), "1").getView();
        WebView web = page.findViewById(R.id.web);
        View state = page.findViewById(R.id.net_state);
        // An article row of n_type "1" hides the video player.
        assertEquals(View.GONE, page.findViewById(R.id.videoPlayer).getVisibility());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The no-network state is expected only once the
        // page then finishes, so the error and the finish are sent in this order.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.VISIBLE, state.getVisibility());
        // Tapping the no-network view reloads once; the next finish with no error in between hides
        // the state again.
        state.findViewById(R.id.ll_no_network).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void bridgeOpensTheAuthorSwitchesTheVideoAndPreviewsImages() throws Exception {
        MainActivity main = launchMain();
        YSNewsDetailFragment page = openRow(main, "5");
        EasyJCVideoPlayer player = page.getView().findViewById(R.id.videoPlayer);

        // A urlLists entry ending in .mp4 becomes the player's url, while a list of images only
        // hides the player.
        js(page, "goMoreVideo", "{\"html_url\":\"h\",\"title\":\"t\",\"urlLists\":[\"a.jpg\",\"v.mp4\"]}");
        assertEquals("v.mp4", player.url);
        js(page, "goMoreVideo", "{\"title\":\"t\",\"urlLists\":[\"a.jpg\",\"b.jpg\"]}");
        assertEquals(View.GONE, player.getVisibility());
        // The index arrives as the string "1" and reaches the preview as the int extra 1; the URLs
        // become ImageInfo items in the same order.
        js(page, "showBigPictrue", "{\"index\":\"1\",\"urlList\":[\"a.jpg\",\"b.jpg\"]}");
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
        assertEquals("b.jpg", ((List<ImageInfo>) preview.getSerializableExtra("IMAGE_INFO")).get(1).getBigImageUrl());
        // Without the from-author flag, goToAuthor opens the doctor profile for the given author
        // id.
        js(page, "goToAuthor", "d3");
        assertEquals("d3", top(main, SelfFocusDoctorDetailFragment.class).getAuthor_id());
    }

    @Test
    public void pageShareLinkCalledOnTheBridgeThreadOpensTheSharePanel() throws Exception {
        YSNewsDetailFragment page = openRow(launchMain(), "1");
        Object bridge = shadowOf((WebView) page.getView().findViewById(R.id.web)).getJavascriptInterface("android");
        Method share = bridge.getClass().getMethod("shareBoxFn", String.class);
        share.setAccessible(true);
        Throwable[] failed = new Throwable[1];
        // A plain thread has no looper, and showing a dialog there throws. The panel opens only if
        // the bridge hands the work to the main thread.
        Thread js = new Thread(() -> { // the WebView calls its bridge on a thread of its own, with no looper
            try {
                share.invoke(bridge, "{\"title\":\"夏季养生十要点\"}");
            } catch (ReflectiveOperationException e) {
                // Method.invoke wraps whatever the bridge throws in InvocationTargetException, so
                // the cause is kept for the assertion.
                failed[0] = e.getCause();
            }
        });
        js.start();
        // join lets the bridge thread finish and makes its write to failed[0] visible here.
        js.join();
        waitUntil(() -> true);
        assertNull(failed[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the pages below hear when the article page is left. */
    final List<String> heard = new ArrayList<>();

    /**
     * Each subscriber appends a label, so the list records both which events arrive and their
     * order; EventBus matches the first two by parameter type.
     */
    @Subscribe
    public void on(FreshEvent e) {
        heard.add("fresh");
    }

    @Subscribe
    public void on(FragmentEvent e) {
        heard.add(e.tag);
    }

    /**
     * RxBus calls this method only for Boolean posts under this tag.
     */
    @com.hwangjr.rxbus.annotation.Subscribe(tags = {@Tag("fromSelfFocusDetailFragmentToFresh")})
    public void on(Boolean b) {
        heard.add("myLists");
    }

    @Test
    public void fromTheAuthorsPageTheAuthorLinkGoesBackAndLeavingPostsTheRefreshEvents() throws Exception {
        MainActivity main = launchMain();
        // Registering this object adds its three on methods to both buses for the rest of the
        // test.
        EventBus.getDefault().register(this);
        RxBus.get().register(this);
        YSNewsDetailFragment page = YSNewsDetailFragment.newInstance();
        page.setUrl(PAGE + "a15.html?json={userId:,deviceId:}");
        // Marking the page as opened from an author's page and from the user's own screens decides
        // what goToAuthor and leaving the page do.
        page.setFromAuthor(true);
        page.setFromMy();
        page.setFreshMeUi(true);
        // The main screen shows the page when this event is posted; the test then waits for its
        // view.
        EventBus.getDefault().post(new OpenFragmentEvent(page));
        waitUntil(() -> page.getView() != null);

        js(page, "goToAuthor", "d1");
        // From an author's page, goToAuthor opens no new profile; it leaves the article page
        // instead.
        assertNull(top(main, SelfFocusDoctorDetailFragment.class));
        assertFalse(main.getSupportFragmentManager().getFragments().contains(page));
        // Expected order on leaving: the RxBus tag first, then a FreshEvent, then a FragmentEvent
        // tagged "webView".
        assertEquals(Arrays.asList("myLists", "fresh", "webView"), heard);
    }

    /**
     * Counts the user's shares on the first page of the server's share list.
     */
    static int sharedBy(String user) {
        return JSON.parseObject(AppTestSupport.post("/articleShare/mobile/getArticleShareList",
                "{\"user_id\":\"" + user + "\",\"pageNo\":\"0\"}")).getJSONArray("data").size();
    }

    @Test
    public void articleSharedToWeChatIsReportedAndShowsTheCoinDialog() throws Exception {
        String user = logIn(RuntimeEnvironment.getApplication(), "13900001301");
        YSNewsDetailFragment page = openRow(launchMain(), "1");

        // The link, title and desc fields of the share info become the UMWeb's URL, title and
        // description.
        ShareAction sent = share(page, "{\"uuId\":\"a24\",\"article_id\":\"a24\",\"title\":\"夏季养生十要点\",\"link\":\"" + PAGE
                + "a24.html\",\"desc\":\"安然度夏\",\"imgUrl\":\"https://img.news.example/a24a.jpg\"}", R.id.ll_share_wechat);
        assertEquals(SHARE_MEDIA.WEIXIN, sent.getPlatform());
        UMWeb web = (UMWeb) sent.getMedia();
        assertEquals(Arrays.asList(PAGE + "a24.html", "夏季养生十要点", "安然度夏"), Arrays.asList(web.toUrl(), web.getTitle(), web.getDescription()));
        // The coin dialog appears only after a successful share.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        assertEquals("分享成功！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tint));
        assertEquals(1, sharedBy(user));
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded, so year Y, month
        // 3, day 5 gives Y followed by "35".
        assertEquals("" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH),
                SharedPrefsUtils.getStringSharePre(page.getContext(), "IS_TODAY_SHARED", ""));
    }

    @Test
    public void failedOrCancelledShareOnlyToastsAndIsNotReported() throws Exception {
        String user = logIn(RuntimeEnvironment.getApplication(), "13900001302");
        YSNewsDetailFragment page = openRow(launchMain(), "1");
        String untitled = "{\"article_id\":\"a24\",\"link\":\"" + PAGE + "a24.html\"}";

        // The next share is set to end in error. The page then only shows a toast with the
        // platform name and failure text, and reports nothing.
        ShareAction.answerNextWith("error");
        ShareAction sent = share(page, untitled, R.id.ll_share_friends);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, sent.getPlatform());
        // Share info without a title falls back to a fixed default share title.
        assertEquals("每日精选资讯", sent.getMedia().getTitle());
        assertEquals("失败WEIXIN_CIRCLE did not take the share", ShadowToast.getTextOfLatestToast());
        ShareAction.answerNextWith("cancel");
        assertEquals(SHARE_MEDIA.QQ, share(page, untitled, R.id.ll_share_qq).getPlatform());
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
        // Neither the failed nor the cancelled share reached the server's list, and no coin dialog
        // was shown.
        assertEquals(0, sharedBy(user));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CoinDialog);
    }

    @Test
    public void tappedNotificationOpensItsVideoArticleThroughSplashAndMainScreen() {
        String user = logIn(RuntimeEnvironment.getApplication(), "13900001401");
        AppTestSupport.freshEventBuses();
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "IS_FIRST_INSTALL", true);
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "pageUrl", PAGE + "a05.html", "videoUrl", "v05.mp4", "videoImage", "a05.jpg", "n_type", "5");
        // The notification tap shows up as an activity start on the application. It targets
        // SplashActivity, carries the push fields as extras and sets fromPush.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Arrays.asList(PAGE + "a05.html", "v05.mp4", "a05.jpg", "5", true), Arrays.asList(tap.getStringExtra("pageUrl"),
                tap.getStringExtra("videoUrl"), tap.getStringExtra("videoImage"), tap.getStringExtra("n_type"), tap.getBooleanExtra("fromPush", false)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitUntil(() -> splash.isFinishing());
        // the main screen is started at once with the push, and again (reaching the same one) when the config answers
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        // The splash can start the main screen more than once; only the start carrying pageUrl
        // forwards the push, so starts without it are skipped.
        while (toMain.getStringExtra("pageUrl") == null) {
            toMain = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // MainActivity opens the pushed page by itself from the intent extras, with no row tapped.
        waitUntil(() -> top(main, YSNewsDetailFragment.class) != null);

        View page = top(main, YSNewsDetailFragment.class).getView();
        assertEquals("资讯视频", text(page, R.id.title));
        assertEquals(PAGE + "a05.html?json={userId:" + user + ",deviceId:}", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("v05.mp4", ((EasyJCVideoPlayer) page.findViewById(R.id.videoPlayer)).url);
        // After login the push tags hold exactly the user's id.
        assertEquals(Collections.singleton(user), JPushInterface.getTags());
    }

    @Test
    public void notificationTappedWhileInTheBackgroundOpensItsPageInTheMainScreenThatIsThere() {
        AppTestSupport.freshEventBuses();
        // pause and stop put the existing main screen in the background before the notification
        // arrives.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "pageUrl", PAGE + "a01.html", "n_type", "1");
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitUntil(() -> splash.isFinishing());
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        while (toMain.getStringExtra("pageUrl") == null) {
            toMain = shadowOf(splash).getNextStartedActivity();
        }
        // MainActivity is singleTask: the splash's start reaches the one in the background
        app.newIntent(toMain).restart().start().resume();
        // The page is opened from the new intent delivered to the existing activity.
        waitUntil(() -> top(app.get(), YSNewsDetailFragment.class) != null);
        // Only the prefix is checked, since no user is logged in here and the json query is not
        // under test.
        assertTrue(top(app.get(), YSNewsDetailFragment.class).getUrl().startsWith(PAGE + "a01.html?json="));
        app.pause().stop().destroy();
    }

    /** Taps a push notification while the app is open; returns the page it opened (then left). */
    static YSNewsDetailFragment notify(MainActivity main, String pageUrl, String nType, String video) {
        // The page is looked up right after the push with no wait, and back is pressed so the next
        // call starts from the home screen; null means no page opened.
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "pageUrl", pageUrl, "n_type", nType, "videoUrl", video, "videoImage", video);
        YSNewsDetailFragment page = top(main, YSNewsDetailFragment.class);
        if (page != null) {
            main.onBackPressed();
            waitUntil(() -> true);
        }
        return page;
    }

    @Test
    public void notificationWhileOpenFallsBackToAnArticleAndNeedsAPage() {
        MainActivity main = launchMain();
        // With no n_type the page falls back to the article type "1" and the article title.
        YSNewsDetailFragment page = notify(main, PAGE + "a05.html", null, null);
        assertEquals(PAGE + "a05.html?json={userId:,deviceId:}", page.getUrl());
        assertEquals("1", page.getN_type());
        assertEquals("资讯详情", page.getTitle());
        // n_type "6" with an empty video URL still gets the article title.
        assertEquals("资讯详情", notify(main, PAGE + "a05.html", "6", "").getTitle());
        // An empty pageUrl opens no page, even with a video URL.
        assertNull(notify(main, "", "6", "v05.mp4"));
    }

    @Test
    public void customPushMessageGoesOnToThePushManagersReceiver() {
        launchMain();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新资讯").putExtra(JPushInterface.EXTRA_EXTRA, "{\"n_type\":\"1\"}"));
        waitUntil(() -> true);
        Intent forwarded = null;
        // Keeps the last broadcast sent with PushManager's action; the message and extras are
        // expected there unchanged.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            forwarded = PushManager.MESSAGE_RECEIVED_ACTION_NAME.equals(sent.getAction()) ? sent : forwarded;
        }
        assertEquals(Arrays.asList("新资讯", "{\"n_type\":\"1\"}"),
                Arrays.asList(forwarded.getStringExtra(PushManager.MESSAGE_KEY), forwarded.getStringExtra(PushManager.EXTRAS_KEY)));
        // A receiver must be registered for the forwarded intent once the main screen is up.
        assertTrue(shadowOf(app).hasReceiverForIntent(forwarded));
    }

    @Test
    public void phoneLoginTagsPushWithTheNewUser() {
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13900001403");
        login.findViewById(R.id.tv_sms_code).performClick();
        // The test server keeps the code it sent, so the test reads it back instead of receiving
        // an SMS.
        waitUntil(() -> AppTestSupport.server().smsCode("13900001403") != null);
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(AppTestSupport.server().smsCode("13900001403"));
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> login.isFinishing());
        // A phone login ends with the push tags set to just the new user's id.
        assertEquals(Collections.singleton(UserDatabase.getInstance(login).getUserId()), JPushInterface.getTags());
    }

    static View openRedPacket(MainActivity main) {
        // The floating button opens the red packet page; both the fragment and its view are
        // awaited.
        main.findViewById(R.id.fab).performClick();
        waitUntil(() -> top(main, MyRedPackageFragment.class) != null && top(main, MyRedPackageFragment.class).getView() != null);
        return top(main, MyRedPackageFragment.class).getView();
    }

    @Test
    public void redPacketTasksShowWhatTheUserReadAndSharedTodayAndTheSignInIsClaimed() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "13900001501");
        MainActivity main = launchMain();
        YSNewsDetailFragment article = openRow(main, "1");
        // the web view's request for the page, which the server counts as a read
        new URL(HttpClient.serverUrl(shadowOf((WebView) article.getView().findViewById(R.id.web)).getLastLoadedUrl())).openStream().close();
        // A successful share through the ll_share_qzone target counts as today's forward once the
        // coin dialog shows.
        share(article, "{\"article_id\":\"a24\",\"link\":\"" + PAGE + "a24.html\"}", R.id.ll_share_qzone);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        main.onBackPressed();
        View page = openRedPacket(main);
        // 0.10 is the balance before the claim; waiting for it means the tasks have loaded.
        waitUntil(() -> text(page, R.id.tv_money).equals("0.10元"));

        assertEquals(Arrays.asList("0.50元", "已完成", "已完成", "未完成"), Arrays.asList(text(page, R.id.tv_coin_number),
                text(page, R.id.tv_read_article_status), text(page, R.id.tv_forwarding_article_status), text(page, R.id.tv_sigin_status)));
        // Claiming adds the day's coin amount to the balance: 0.10 + 0.50 = 0.60. The button then
        // shows it has been claimed and stops taking taps.
        page.findViewById(R.id.tv_get_money).performClick();
        waitUntil(() -> text(page, R.id.tv_get_money).equals("今日已领取红包"));
        assertEquals("0.60元", text(page, R.id.tv_money));
        assertEquals("已完成", text(page, R.id.tv_sigin_status));
        assertFalse(page.findViewById(R.id.tv_get_money).isClickable());
    }

    @Test
    public void secondRedPacketClaimOfTheDayToastsTheServersMessage() {
        String user = logIn(RuntimeEnvironment.getApplication(), "13900001502");
        View page = openRedPacket(launchMain());
        waitUntil(() -> text(page, R.id.tv_money).equals("0.00元"));
        // The server records the sign-in before the app's claim, so the claim gets the server's
        // already-signed-in answer.
        AppTestSupport.post("/searchMobile/getUserSignIn", "{\"userId\":\"" + user + "\"}"); // claimed meanwhile on another device

        page.findViewById(R.id.tv_get_money).performClick();
        // Even though the claim is refused, the page shows the claimed state and adds the 0.50 to
        // the 0.00 balance.
        waitUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日已领取红包", text(page, R.id.tv_get_money));
        assertEquals("0.50元", text(page, R.id.tv_money));
    }

    @Test
    public void redPacketWithServerDownShowsTheErrorUntilRetryAndLoggedOutClaimOnlyToasts() throws Exception {
        MainActivity main = launchMain();
        String up = System.getProperty(HttpClient.SERVER_PROPERTY);
        // The server property is restored in finally, so the retry and later tests reach the
        // server even if the wait fails.
        AppTestSupport.serverDown(true);
        View page;
        try {
            page = openRedPacket(main);
            waitUntil(() -> "很抱歉，网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(HttpClient.SERVER_PROPERTY, up);
        }
        View state = page.findViewById(R.id.status_view);
        // The failed load leaves the error view showing; its refresh view reloads the page.
        assertEquals(View.VISIBLE, state.getVisibility());
        state.findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> state.getVisibility() == View.GONE);
        // Logged out, the balance shows as "0元", not "0.00元".
        assertEquals("0元", text(page, R.id.tv_money));

        // A claim while logged out only shows a toast and leaves the sign-in status unchanged.
        page.findViewById(R.id.tv_get_money).performClick();
        waitUntil(() -> true);
        assertEquals("您没有登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("未完成", text(page, R.id.tv_sigin_status));
    }
}
