/*
 * Robolectric tests for the free-customization screen reached from the "me" tab and for screens
 * that are pushed directly. Each test builds MainActivity through start() (directly or through
 * openFromMeTab), gets a fresh default EventBus before it, and has its activity torn down after
 * it, so every test must call start. Customization tests read the stub server's in-memory state by
 * reflection (state) and seed customizations by posting to the server (customized), which skips
 * the form. The other screens are pushed by posting an OpenFragmentEvent on the default bus
 * (open), and lists that are not laid out yet are forced to a fixed size (laidOut). top() finds
 * fragments, always preferring the most recently added one.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.model.CommentPage;
import com.renberix.topnews.model.NewsItem;
import com.renberix.topnews.model.custombean.MadeAddRequest;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.login.SmsCodeParamsVo;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.model.splash.AppVersionRequestVo;
import com.renberix.topnews.presenter.CommentPresenter;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.activity.NewsDetailActivity;
import com.renberix.topnews.ui.adapter.CommentAdapter;
import com.renberix.topnews.ui.adapter.NewsListAdapter;
import com.renberix.topnews.ui.fragment.NewsListFragment;
import com.renberix.topnews.ui.fragment.VideoDetailFragment;
import com.renberix.topnews.ui.fragment.VideoListFragment;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.YSVideoListFragment;
import com.renberix.topnews.ui.fragment.first.HomeFragment;
import com.renberix.topnews.ui.fragment.third.CustomDetailChildFragment;
import com.renberix.topnews.ui.fragment.third.FreeCustomFragment;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.widget.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Free customization (J36) with its article cards (J37), opened from the "me" tab, and the screens
 * nothing opens (J39-J41, the video page, J09's channel editor), created as their code expects.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCustomAndOlderScreensTest {
    /**
     * The application context is used for logins, preferences and intents that do not need the
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by start(). tearDown dereferences it, so a test that never calls start() fails in
     * tearDown with a NullPointerException.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** A MainFragment that an earlier test left alive would take the OpenFragmentEvents of the default bus. */
    @Before
    public void newEventBus() throws ReflectiveOperationException {
        // EventBus.getDefault() creates its singleton lazily, so clearing the static field makes
        // the next call build a bus with no subscribers left from earlier activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() {
        waitUntil(() -> true); // ButterKnife re-enables its (static) click debouncing in a posted task
        // Some tests point the property at a dead address or leave it changed. Setting it back to
        // the shared server here keeps the next test independent.
        System.setProperty("topnews.server", AppTestSupport.server().baseUrl());
        // The full lifecycle is run down so that this activity's views, timers and subscriptions
        // end with the test.
        controller.pause().stop().destroy();
    }

    /**
     * Logged in, the test picks female, over-40 and two concerns, then taps the location row and
     * waits until locating gives up. The failure text becomes the address. Submitting saves the
     * exact form JSON under the user's id in the server's "made" state and shows the first recipe
     * card.
     */
    @Test
    public void formWithFailedLocationAsAddressSavesAndShowsFirstRecipe() throws Exception {
        String user = AppTestSupport.logIn(app, "13800170101");
        View v = openFromMeTab(true).getView();
        for (int id : new int[]{R.id.radioFemale, R.id.radio_more_40, R.id.cb_yangbing, R.id.cb_yanglao, R.id.ll_location}) {
            v.findViewById(id).performClick();
        }
        TextView address = v.findViewById(R.id.tv_address);
        // The loop runs at most 300 rounds. Each round advances the main looper's clock by one
        // second and sleeps 20 ms of real time for background threads, and it stops as soon as the
        // placeholder text changes.
        for (int i = 0; i < 300 && "正在定位...".contentEquals(address.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the AMap client's timers
            Thread.sleep(20);
        }
        assertEquals("定位失败", address.getText().toString());
        v.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> v.findViewById(R.id.ll_customized).isShown());

        assertEquals(View.GONE, v.findViewById(R.id.ll_no_customized).getVisibility());
        // The comparison is a plain string comparison, so key order and values must match exactly.
        // Here "2" is what the female choice is expected to send.
        assertEquals("{\"sex\":\"2\",\"age\":\"40岁以上\",\"address\":\"定位失败\",\"made_types\":[\"养病\",\"养老\"]}",
                String.valueOf(state("made").get(user)));
        assertEquals("山药小米粥", text(card(0), R.id.tv_title));
    }

    /**
     * Changing the article swaps the card's title. A first like adds one to the count and switches
     * the label. A second like asks for confirmation and, once confirmed, restores both. The
     * details link opens the article URL with the user's id and an empty deviceId.
     */
    @Test
    public void cardNextArticleLikeUnlikeAfterConfirmDetails() throws Exception {
        String user = customized("13800170102", "[\"预防\"]");
        View v = openFromMeTab(true).getView();
        waitUntil(() -> v.findViewById(R.id.ll_customized).isShown());
        View card = card(0);
        String first = text(card, R.id.tv_title);
        card.findViewById(R.id.ll_change).performClick();
        waitUntil(() -> !first.equals(text(card, R.id.tv_title)));

        String likes = text(card, R.id.tv_greats);
        // The count text is a number followed by the suffix. For example, "12点赞" strips to 12, and
        // the expected text becomes "13点赞".
        String more = (Integer.parseInt(likes.replace("点赞", "")) + 1) + "点赞";
        card.findViewById(R.id.ll_great).performClick();
        waitUntil(() -> more.equals(text(card, R.id.tv_greats)));
        assertEquals("已喜欢", text(card, R.id.tv_great));
        Thread.sleep(1000); // NoDoubleClickListener
        card.findViewById(R.id.ll_great).performClick();
        // The unlike goes through the dialog's ok button. Only after it is tapped does the count
        // return to the earlier text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> likes.equals(text(card, R.id.tv_greats)));
        assertEquals("喜欢", text(card, R.id.tv_great));

        card.findViewById(R.id.tv_detail).performClick();
        waitUntil(() -> top(YSNewsDetailFragment.class) != null);
        assertTrue(top(YSNewsDetailFragment.class).getUrl().endsWith(".html?json={userId:" + user + ",deviceId:}"));
    }

    /**
     * The checks run in order: logged out, submit starts LoginActivity. Logged in with no concern,
     * a toast asks for one. With a concern but no address, a toast asks for the address. None of
     * these saves anything on the server.
     */
    @Test
    public void submitNeedsLoginThenConcernThenAddress() throws Exception {
        View v = openFromMeTab(false).getView();
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String user = AppTestSupport.logIn(app, "13800170103");
        // This lets the tasks posted by the login and by the last click run (ButterKnife's click
        // debouncing is re-enabled in one of them), so the next tap is not swallowed.
        waitUntil(() -> true);
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择针对", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.cb_yufang).performClick();
        waitUntil(() -> true);
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先获取地址", ShadowToast.getTextOfLatestToast());
        assertNull(state("made").get(user));
    }

    /**
     * With the server down, the customized screen shows its own retry view. After the server is
     * restored, a retry shows the cards, and selecting tab 1 loads that tab's article. Logging out
     * returns to the form, and tab 0 drops its labelData so that it asks again.
     */
    @Test
    public void serverDownRetrySecondTabOnSelectLogoutShowsForm() throws Exception {
        customized("13800170104", "[\"养老\"]");
        AppTestSupport.serverDown(true);
        FreeCustomFragment f = openFromMeTab(true);
        ViewGroup frame = (ViewGroup) f.getView().findViewById(R.id.ll_customized).getParent();
        // Child 2 is found by position, so any change in the child order of ll_customized's parent
        // changes which view this reaches.
        View retry = frame.getChildAt(2).findViewById(R.id.refresh_view); // its own state view, not a card's
        waitUntil(() -> retry.isShown());
        // The app is pointed back at the shared server before the retry, so the retry is the first
        // request that can succeed.
        System.setProperty("topnews.server", AppTestSupport.server().baseUrl());
        retry.performClick();
        waitUntil(() -> f.getView().findViewById(R.id.ll_customized).isShown());
        String none = text(card(1), R.id.tv_title);
        ((TabLayout) f.getView().findViewById(R.id.tab)).getTabAt(1).select();
        waitUntil(() -> !none.equals(text(card(1), R.id.tv_title)));

        main.findViewById(R.id.tv_logout).performClick();
        waitUntil(() -> f.getView().findViewById(R.id.ll_no_customized).isShown());
        assertNull(((CustomDetailChildFragment) f.fragments.get(0)).labelData); // tab 0 asks again
    }

    /**
     * Like and details are tapped right after tab 1 asks for its article but before the article
     * arrives. The test expects no detail page once the title changes, so taps on a card without
     * an article do nothing.
     */
    @Test
    public void cardTakesLikeAndDetailsTapsOnlyOnceItsArticleIsShown() throws Exception {
        customized(AppTestSupport.newPhone(), "[\"养病\"]");
        FreeCustomFragment f = openFromMeTab(true);
        waitUntil(() -> f.getView().findViewById(R.id.ll_customized).isShown());
        View card = card(1);
        String none = text(card, R.id.tv_title);
        ((TabLayout) f.getView().findViewById(R.id.tab)).getTabAt(1).select(); // asks for its article
        card.findViewById(R.id.ll_great).performClick();
        card.findViewById(R.id.tv_detail).performClick();
        waitUntil(() -> !none.equals(text(card, R.id.tv_title)));
        assertNull(top(YSNewsDetailFragment.class));
    }

    /** MainActivity, its "me" tab (logged out it opens the login) and its 免费定制 entry */
    private FreeCustomFragment openFromMeTab(boolean tapTab) {
        // A logged-out "me" tab opens the login, so openFromMeTab(false) skips the tab tap and
        // goes straight to the rl_custom entry.
        start();
        if (tapTab) {
            ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(4).performClick();
            // This lets the tab switch's posted work run before rl_custom is looked up and
            // clicked.
            waitUntil(() -> true);
        }
        main.findViewById(R.id.rl_custom).performClick();
        waitUntil(() -> top(FreeCustomFragment.class) != null);
        return top(FreeCustomFragment.class);
    }

    /**
     * The search runs from the last fragment back to the first, so the most recently added
     * instance wins when several exist. It returns null when none matches.
     */
    private <T> T top(Class<T> c) {
        List<Fragment> l = main.getSupportFragmentManager().getFragments();
        for (int i = l.size() - 1; i >= 0; i--) {
            if (c.isInstance(l.get(i))) {
                return c.cast(l.get(i));
            }
        }
        return null;
    }

    /**
     * Returns the view of the tab's child fragment inside FreeCustomFragment.fragments. That view
     * is null until the child fragment has been created.
     */
    private View card(int tab) {
        return top(FreeCustomFragment.class).fragments.get(tab).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** a logged-in user with a customization (concerns: a JSON array) */
    private String customized(String phone, String concerns) throws Exception {
        MadeAddRequest r = new MadeAddRequest();
        r.setLender_uuid(AppTestSupport.logIn(app, phone));
        r.setMade_types(concerns);
        r.setAddress("定位失败");
        post("/health/made/addMade", r);
        return r.getLender_uuid();
    }

    /**
     * The body is serialized with JsonUtils.objectToJsonNoAES and sent through
     * AppTestSupport.post, and the response text is returned. The channel tests store that text as
     * splash data.
     */
    static String post(String path, Object body) throws IOException {
        return AppTestSupport.post(path, JsonUtils.objectToJsonNoAES(body));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> state(String name) throws ReflectiveOperationException {
        Object o = AppTestSupport.server();
        for (String f : new String[]{"api", "st", name}) {
            Field field = o.getClass().getDeclaredField(f);
            field.setAccessible(true);
            o = field.get(o);
        }
        return (Map<String, JSONObject>) o;
    }

    private void start() {
        AppTestSupport.server();
        // setup() takes the activity through create, start, resume and visible, so the tab views
        // exist when findViewById is called.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    // ---- the older screens ----

    /** pushed as the app pushes its pages; data = the feed's category */
    private <T extends SupportFragment> T open(T f, String data) {
        // With data set, the fragment gets a Bundle whose "data" string is the category. With
        // null, the fragment gets no arguments at all.
        if (data != null) {
            Bundle b = new Bundle();
            b.putString("data", data);
            f.setArguments(b);
        }
        // Pushing depends on whatever subscriber the current activity registered on the fresh
        // default bus. If nothing handles the event, the resume wait below times out.
        EventBus.getDefault().post(new OpenFragmentEvent(f));
        waitUntil(() -> f.isResumed());
        return f;
    }

    /**
     * A fixed 480 x 2000 px size lets a detached or never-measured list create its rows, such as
     * the RecyclerView built in the comments test that is never attached.
     */
    private static RecyclerView laidOut(RecyclerView v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
        return v;
    }

    /**
     * Category c1 shows 7 of the server's 8 items. Tapping the first row starts NewsDetailActivity
     * with a "url" extra, and building that activity from the same intent shows the detail title
     * and loads that URL in its WebView.
     */
    @Test
    public void newsListShowsCategoryButLastItemOpensArticlePage() {
        start();
        RecyclerView list = open(new NewsListFragment(), "c1").recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 0); // the server has 8
        assertEquals("夏季养生十要点", text(list.getChildAt(0), R.id.tvTitle));
        list.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/health-mobile-web/article/a24.html"));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, page).setup().get();
        assertEquals("资讯详情", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /**
     * A gallery item with an empty imageList and only a coverUrl must still bind, and its
     * rlCenterVideo block must be visible.
     */
    @Test
    public void newsListShowsAGalleryWithAnEmptyImageListAsItsCover() {
        start();
        RecyclerView list = open(new NewsListFragment(), "c1").recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        adapter.addData(JSON.parseArray("[{articleType:'gallery',title:'图集',imageList:[],coverUrl:'https://img.news.example/g.jpg'}]", NewsItem.class));
        View row = FeedTabsTest.rowNow(list, adapter.getItemCount() - 1);
        assertEquals("图集", text(row, R.id.tvTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlCenterVideo).getVisibility());
    }

    @Test
    public void articlePageTakesANonWebLinkItselfSoTheArticleStays() {
        start();
        Intent page = new Intent(app, NewsDetailActivity.class).putExtra("url", "https://www.news.example/health-mobile-web/article/a24.html");
        WebView web = Robolectric.buildActivity(NewsDetailActivity.class, page).setup().get().findViewById(R.id.web);
        // A true return means the WebView does not navigate to the non-web scheme, so the loaded
        // article stays on screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
    }

    @Test
    public void newsListEmptyCategoryAndServerDown() {
        start();
        // The category "none" yields no rows. The wait only lets its request finish before the
        // server address changes.
        NewsListFragment empty = open(new NewsListFragment(), "none");
        waitUntil(() -> true);
        // The test expects connections to this address to fail, so the next list gets the
        // network-failure toast.
        System.setProperty("topnews.server", "http://localhost:1");
        NewsListFragment down = open(new NewsListFragment(), "c1");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // Both counts must be zero. The sum is zero only when the empty category and the failed
        // load each added nothing.
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount() + down.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void newsListLeftWithinFourSecondsOfAPullToRefresh() {
        start();
        NewsListFragment list = open(new NewsListFragment(), "c1");
        // The fragment is left right after a pull starts. Five simulated seconds then let the
        // refresh and its update hint run while the fragment is detached, and the hint must end
        // GONE.
        list.refreshLayout.startRefresh();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // its hint comes and goes
        assertNull(list.getActivity());
        assertEquals(View.GONE, list.ll_update_item_nums.getVisibility());
    }

    /**
     * Category c3 has 6 items. The three rows on screen must give players to the video items a23
     * and a17 and an empty url to the article a21 between them.
     */
    @Test
    public void videoListDecodesVideosIntoPlayersNotArticles() {
        start();
        RecyclerView list = open(new VideoListFragment(), "c3").recyclerView; // on screen: a23 (video), a21, a17 (video)
        waitUntil(() -> list.getChildCount() == 3 && !player(list, 0).url.isEmpty() && !player(list, 2).url.isEmpty());
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 1's url is joined directly onto row 0's with no separator, so the expected text
        // holds only one " | ": row 1 must add an empty string.
        assertEquals("https://video.news.example/v23.mp4 | https://video.news.example/v17.mp4",
                player(list, 0).url + player(list, 1).url + " | " + player(list, 2).url);
    }

    private static EasyJCVideoPlayer player(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.videoPlayer);
    }

    @Test
    public void commentsTenAPageIntoAdapter() {
        start();
        // The adapter and list are built by hand, so only the presenter and the adapter are
        // exercised, not any fragment.
        CommentAdapter adapter = new CommentAdapter(new ArrayList<>());
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(adapter);
        List<CommentPage> pages = new ArrayList<>();
        // The callback records each page and appends its comments, so the adapter receives both
        // pages in request order.
        CommentPresenter presenter = new CommentPresenter(page -> {
            pages.add(page);
            adapter.addData(page.comments);
        });
        presenter.getComment("a01", "", 1);
        waitUntil(() -> pages.size() == 1);
        presenter.getComment("a01", "", 2);
        waitUntil(() -> pages.size() == 2);

        View row = laidOut(list).getChildAt(1);
        assertEquals("小雨 3 水温不能太烫，记住了。", text(row, R.id.ss_user) + " " + text(row, R.id.tvLikeCount) + " " + text(row, R.id.doctor_content));
        // "2 2 0" means two rows are laid out, the second page reports a total of 2, and that page
        // brings no comments. Only the first page adds rows.
        assertEquals("2 2 0", list.getChildCount() + " " + pages.get(1).total + " " + pages.get(1).comments.size());
    }

    @Test
    public void ysVideoListOpensItsButtonSharesApp() {
        start();
        // newInstance() supplies the fragment without arguments, so null is passed as data. The
        // floating button must open a ShareDialog.
        open(YSVideoListFragment.newInstance(), null).mFab.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void videoPageLoadsArticleAndPlayer() {
        start();
        // The title, article URL and video URL are set through setters before the push, and the
        // page must show each of them.
        VideoDetailFragment f = VideoDetailFragment.newInstance();
        f.setTitle("资讯视频");
        f.setUrl("https://www.news.example/health-mobile-web/article/a05.html");
        f.setVideoUrl("https://video.news.example/v05.mp4");
        View v = open(f, null).getView();
        assertEquals("资讯视频", text(v, R.id.title));
        assertEquals(f.getUrl(), shadowOf((WebView) v.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("https://video.news.example/v05.mp4", ((EasyJCVideoPlayer) v.findViewById(R.id.videoPlayer)).url);
    }

    /**
     * The server's index response is stored as splash data, so HomeFragment builds its channels
     * from it. The editor then adds 养生 (6 tabs), ignores a tap on the fixed 推荐, and removes 饮食 (5
     * tabs). Closing the editor writes both lists to "theme_prefs".
     */
    @Test
    public void channelEditorAddsRemovesKeepsFixedSaves() throws Exception {
        String index = post("/health/index/index", new AppVersionRequestVo());
        SharedPrefsUtils.setStringSharePre(app, "SP_SPLASH_DATA", index);
        start();
        HomeFragment home = top(HomeFragment.class);
        home.showChannelDialog();
        waitUntil(() -> true);
        View v = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("CHANNEL")).getView();
        RecyclerView mine = laidOut(v.findViewById(R.id.rv_my_channels));
        TabLayout tabs = home.getView().findViewById(R.id.tab);
        // In the "other" list, index 1 is 养生, as the expected saved names confirm.
        laidOut(v.findViewById(R.id.rv_other_channels)).getChildAt(1).findViewById(R.id.tv_name).performClick(); // + 养生
        waitUntil(() -> tabs.getTabCount() == 6);
        v.findViewById(R.id.tv_edit).performClick();
        // The tap on the fixed 推荐 must change nothing, so the next removal still leaves exactly
        // one tab fewer than before.
        laidOut(mine).getChildAt(0).findViewById(R.id.tv_name).performClick(); // 推荐 is fixed
        mine.getChildAt(2).findViewById(R.id.tv_name).performClick(); // 饮食 goes back
        waitUntil(() -> tabs.getTabCount() == 5);
        v.findViewById(R.id.tv_close).performClick();
        waitUntil(() -> true);
        Map<String, ?> saved = app.getSharedPreferences("theme_prefs", 0).getAll();
        // the names in the saved lists; the recommended one starts as a copy of all (HomeFragment.handleSplashData)
        assertEquals(" 推荐 养生 运动 中医 养生 | 饮食 推荐 饮食 运动 中医 ", (saved.get("explore_title_selected") + " | "
                + saved.get("explore_title_unselected")).replaceAll("[^|\\u4e00-\\u9fff]+", " "));
    }

    /**
     * The last tab is selected and the drawer is synced to it before 饮食, which sits before it, is
     * removed. Selecting tab 1 afterwards must move the ViewPager to item 1, so tab and page
     * indexes still match after the removal.
     */
    @Test
    public void channelRemovedAfterTheDrawerOpenedOnTheLastTab() throws Exception {
        SharedPrefsUtils.setStringSharePre(app, "SP_SPLASH_DATA", post("/health/index/index", new AppVersionRequestVo()));
        start();
        HomeFragment home = top(HomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.tab);
        tabs.getTabAt(4).select();
        home.showChannel(); // the drawer marks 中医, the last channel
        home.showChannelDialog();
        waitUntil(() -> true);
        View v = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("CHANNEL")).getView();
        v.findViewById(R.id.tv_edit).performClick();
        laidOut(v.findViewById(R.id.rv_my_channels)).getChildAt(2).findViewById(R.id.tv_name).performClick(); // 饮食 goes
        waitUntil(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.vp)).getCurrentItem());
    }
}
