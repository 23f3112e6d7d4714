/*
 * Robolectric tests for the home tab: the channel strip built from the server's config, each
 * channel's YSNewsListFragment with its refresh header and load-more footer, the vertical channel
 * drawer and the banner in the list header. open() starts the app and finds HomeFragment. The
 * private helpers then reach into the ViewPager pages, the adapter's rows and empty view, and the
 * refresh layout's children, and drag() synthesizes touch sequences. ownServer() starts a private
 * Server, optionally on a copy of the data file with one more channel, and points the app at it.
 * restoreServer closes the app, points it back at the shared server and stops any private one
 * after every test.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.fragment;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.YSNewsListFragment;
import com.renberix.topnews.ui.fragment.first.HomeFragment;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.widget.VerticalDrawerLayout;
import com.renberix.topnews.widget.banner.BannerViewPager;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.widget.tab.ColorTrackTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home tab: channels from the config, their news lists, the drawer and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit creates a new instance for each test, so this initializer also makes sure the shared
     * server is running before every test body.
     */
    private final String shared = AppTestSupport.server().baseUrl();
    private MainActivity main;
    private HomeFragment home;
    /**
     * This stays null unless ownServer ran. restoreServer stops it only then.
     */
    private Server own;

    @After
    public void restoreServer() {
        // The app is closed before the server is switched back and the private server stopped, so
        // no late request reaches a stopped server.
        AppTestSupport.closeApp();
        use(shared);
        if (own != null) {
            own.stop();
        }
    }

    private static void use(String server) {
        System.setProperty("topnews.server", server);
    }

    private void open() {
        main = AppTestSupport.startApp();
        home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
    }

    /** A server of this test's own, on the data file plus an extra channel when given. */
    private String ownServer(String extraChannel) throws Exception {
        // With no extra channel, file stays null and Server.start uses its own data. Otherwise
        // stubs/server/data.json is read relative to the working directory, the channel is
        // appended to "channels", and the result is written to a temporary file.
        String file = null;
        if (extraChannel != null) {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
            data.getJSONArray("channels").add(JSON.parseObject(extraChannel));
            Path p = Files.createTempFile("data", ".json");
            Files.write(p, data.toJSONString().getBytes(StandardCharsets.UTF_8));
            file = p.toString();
        }
        own = Server.start(0, file);
        use(own.baseUrl());
        return own.baseUrl();
    }

    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    private YSNewsListFragment page(int i) {
        ViewPager vp = view(R.id.vp);
        // Returns whatever the pager adapter's getItem gives for index i, cast to the list
        // fragment type.
        return (YSNewsListFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
    }

    private static List<YSNews> rows(YSNewsListFragment list) {
        return ((BaseQuickAdapter) list.recyclerView.getAdapter()).getData();
    }

    /** The list's loading / empty / error view (the adapter's empty view). */
    private static NetworkStateView state(YSNewsListFragment list) {
        // The adapter's empty view is a wrapper ViewGroup, and its first child is the
        // NetworkStateView.
        return (NetworkStateView) ((ViewGroup) ((BaseQuickAdapter) list.recyclerView.getAdapter()).getEmptyView()).getChildAt(0);
    }

    /** The panel a NetworkStateView shows. */
    private static View panel(ViewGroup state) {
        // Returns the first VISIBLE child, which is the panel for the current state, or null when
        // every child is hidden.
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) {
                return state.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger dragged through the given heights on the view, then lifted. */
    private static void drag(View v, float... ys) {
        // Every event shares the down time t. The points are stamped t, t+1 and so on, and the
        // lift at t+9, so more than ten points would put the lift before the last move. For
        // example, drag(v, 10, 60, 100, 400) sends a down at y 10, moves to 60, 100 and 400, and a
        // lift at 400, all at x 100.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /** Pulled down from the top of the list (over the banner, which lets vertical drags go). */
    private static void pullDown(YSNewsListFragment list) {
        // The finger moves 390 px downward, starting near the top edge.
        drag(list.refreshLayout, 10, 60, 100, 400);
    }

    /** The refresh layout's header or footer. */
    private static ViewGroup part(YSNewsListFragment list, Class<?> type) {
        for (int i = 0; i < list.refreshLayout.getChildCount(); i++) {
            if (type.isInstance(list.refreshLayout.getChildAt(i))) {
                return (ViewGroup) list.refreshLayout.getChildAt(i);
            }
        }
        return null;
    }

    /** The refresh header's progress indicator shows. */
    private static boolean spinning(YSNewsListFragment list) {
        // The path is positional: the header's child 0, then that child's child 1. This must
        // change if the header's layout changes.
        return ((ViewGroup) part(list, SinaRefreshView.class).getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static void idle(long ms) {
        // Advances the main looper's simulated clock by ms and runs the tasks that fall due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private YSNewsDetailFragment openedArticle() {
        // Pending main-thread work, such as the fragment transaction a click posted, runs first so
        // that the lookup can find the new page.
        ShadowLooper.idleMainLooper();
        return fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class);
    }

    /**
     * The config gives 5 channels, the last one 中医, and channel 0 starts with 8 rows. With the
     * server down, a load more shows and then hides the footer and keeps the rows. With the server
     * back, pushing up loads a second page of 2. Because that page said it was the last, a further
     * scroll only shows the toast.
     */
    @Test
    public void channelsComeFromConfigAndFirstChannelPagesUntilLastPage() throws Exception {
        open();
        ColorTrackTabLayout tabs = view(R.id.tab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("中医", tabs.getTabAt(4).getText());
        final YSNewsListFragment first = page(0);
        assertEquals(8, rows(first).size());
        assertEquals("夏季养生十要点", rows(first).get(0).title);

        // scrolled to the end with the server down: the footer goes, the rows stay
        AppTestSupport.serverDown(true);
        first.recyclerView.scrollBy(0, 100000);
        final View footer = part(first, LoadingView.class);
        assertEquals(View.VISIBLE, footer.getVisibility());
        waitUntil(() -> footer.getVisibility() == View.GONE);
        // The adapter counts one item more than its 8 rows, because the banner sits in its header
        // layout.
        assertEquals(9, first.recyclerView.getAdapter().getItemCount());

        // server back: pushing up at the end loads the next page
        use(shared);
        // The drag moves upward (400 to 300) at the end of the list, which the refresh layout
        // takes as a load more.
        drag(first.refreshLayout, 400, 350, 300);
        waitUntil(() -> rows(first).size() == 10);
        assertEquals("a01", rows(first).get(9).uu_id);

        // has_next was "false": the next load more asks nothing
        first.recyclerView.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(first).size());
    }

    @Test
    public void channelEditedAfterALoadMoreGoesOnFromTheLastPage() throws Exception {
        // Publishing 7 extra items in c0 gives the first channel a third page. After two pages (16
        // rows), the editor rebuilds every page, and the next load more must fetch page three
        // rather than start over.
        ownServer(null);
        for (int i = 1; i <= 7; i++) { // the first channel gets a third page
            // The hour is built as "0" + i, so i must stay at most 9 to give a two-digit hour.
            own.publish("{'uu_id':'m" + i + "','cats':['c0'],'n_type':'1','title':'新" + i + "','publish_time':'2024-06-08 0" + i
                    + ":00','urlLists':['https://img.news.example/n.jpg']}");
        }
        open();
        final YSNewsListFragment first = page(0);
        first.recyclerView.scrollBy(0, 100000);
        waitUntil(() -> rows(first).size() == 16);

        home.showChannelDialog(); // the editor adds 养生 a second time: every page is built anew
        ShadowLooper.idleMainLooper();
        View editor = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("CHANNEL")).getView();
        ((RecyclerView) editor.findViewById(R.id.rv_other_channels)).getChildAt(1).findViewById(R.id.tv_name).performClick();
        ShadowLooper.idleMainLooper();
        first.recyclerView.scrollBy(0, 100000);
        // Row a01 comes from the third page, so it ends the list only if the rebuilt page kept the
        // page counter from before the edit.
        waitUntil(() -> "a01".equals(rows(first).get(rows(first).size() - 1).uu_id)); // the third page's row
    }

    /**
     * A failed pull stops the spinner and keeps the 8 rows. A pull with nothing new shows the
     * up-to-date hint, which hides after 4 s. After two items are published, a pull adds both on
     * top, newest first, and the hint gives the count.
     */
    @Test
    public void pullToRefreshPutsNewRowsOnTopWithTheirCount() throws Exception {
        String up = ownServer(null);
        open();
        final YSNewsListFragment first = page(0);

        // server down: the spinner stops and the list stays, so the next pull can ask again
        AppTestSupport.serverDown(true);
        pullDown(first);
        assertTrue(spinning(first));
        waitUntil(() -> !spinning(first));
        assertEquals(8, rows(first).size());

        use(up);
        pullDown(first);
        waitUntil(() -> first.ll_update_item_nums.getVisibility() == View.VISIBLE);
        assertEquals("示例资讯引擎：已是最新数据啦！", first.tv_update_item_nums.getText().toString());
        // The hint hides on a delayed task, so the clock is advanced by 4000 ms for that task to
        // run.
        idle(4000);
        assertEquals(View.GONE, first.ll_update_item_nums.getVisibility());

        for (String n : new String[]{"1", "2"}) {
            own.publish("{'uu_id':'n" + n + "','cats':['c0'],'n_type':'1','title':'新" + n + "','publish_time':'2024-06-07 0" + n
                    + ":00','urlLists':['https://img.news.example/n.jpg']}");
        }
        pullDown(first);
        waitUntil(() -> rows(first).size() == 10);
        assertEquals("示例资讯引擎为您推荐2条更新", first.tv_update_item_nums.getText().toString());
        // n2 is published at 02:00 and n1 at 01:00, so n2 is first and the old first row moves to
        // index 2.
        assertEquals("新2", rows(first).get(0).title);
        assertEquals("新1", rows(first).get(1).title);
        assertEquals("夏季养生十要点", rows(first).get(2).title);
    }

    @Test
    public void withTheServerDownHomeAndChannelListsShowTheirStatesAndRetryLoadsThem() throws Exception {
        // a later launch (not the first after install) keeps the login
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "IS_FIRST_INSTALL", true);
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "isLogined", true);
        // The extra channel c9 has no articles and becomes the sixth tab, at index 5.
        String up = ownServer("{'category_id':'c9','category_name':'空'}");
        AppTestSupport.serverDown(true);
        open();
        assertTrue(SharedPrefsUtils.getBoolSharePre(main, "isLogined", false));
        final NetworkStateView net = view(R.id.net_state);
        // Opened with the server down, the home shows NO_NETWORK and has no pager adapter yet. A
        // retry while the server is still down moves it to ERROR, and a retry with the server up
        // loads the channels.
        assertEquals(NetworkStateView.STATE_NO_NETWORK, net.getCurrentState());
        assertNull(((ViewPager) view(R.id.vp)).getAdapter());

        panel(net).performClick(); // retry while the server is still down
        waitUntil(() -> net.getCurrentState() == NetworkStateView.STATE_ERROR);
        use(up);
        panel(net).findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> net.getVisibility() == View.GONE);
        assertEquals(8, rows(page(0)).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the retry sends no version: no update prompt

        ColorTrackTabLayout tabs = view(R.id.tab);
        tabs.getTabAt(5).select(); // a channel without articles
        final YSNewsListFragment empty = page(5);
        waitUntil(() -> state(empty).getCurrentState() == NetworkStateView.STATE_EMPTY);

        AppTestSupport.serverDown(true);
        tabs.getTabAt(1).select();
        final YSNewsListFragment health = page(1);
        // With the server down again, channel 1's own state view reaches ERROR, and its retry then
        // loads 8 rows starting at a24 and sets SUCCESS.
        waitUntil(() -> state(health).getCurrentState() == NetworkStateView.STATE_ERROR);
        use(up);
        panel(state(health)).findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> rows(health).size() == 8);
        assertEquals(NetworkStateView.STATE_SUCCESS, state(health).getCurrentState());
        assertEquals("a24", rows(health).get(0).uu_id);
    }

    /**
     * Adapter position 0 is the banner header, so position 3 is row index 2, a short text item,
     * and tapping it opens nothing. Position 1 is row 0. Tapping it twice in a row must add just
     * one back-stack entry, for that row's html_url.
     */
    @Test
    public void rowClickOpensTheArticlePageOnceExceptShortTextRows() throws Exception {
        open();
        YSNewsListFragment first = page(0);
        RecyclerView rv = first.recyclerView;
        rv.scrollToPosition(3); // rows after the banner; row 2 is a short text (n_type 7)
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNull(openedArticle());

        Thread.sleep(1000); // row clicks within a second of the last one are dropped
        rv.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        YSNewsDetailFragment article = openedArticle();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("资讯详情", article.getTitle());
        // The URL is passed as the assertion message, so a failure shows the actual value.
        assertTrue(article.getUrl(), article.getUrl().startsWith(rows(first).get(0).html_url + "?json={userId:"));
    }

    @Test
    public void drawerPicksAChannelAndTheStripFollows() {
        open();
        VerticalDrawerLayout drawer = view(R.id.vertical_layout);
        RecyclerView grid = view(R.id.channel_recyclerView);
        // The drawer opens with an animation, so 400 ms is simulated before the check. It lists
        // the same 5 channels, and the current one, index 0, is drawn in opaque white.
        view(R.id.icon_category).performClick();
        idle(400);
        assertTrue(drawer.isDrawerOpen());
        assertEquals(5, grid.getAdapter().getItemCount());
        TextView current = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals(0xFFFFFFFF, current.getCurrentTextColor());

        // Picking channel 3 closes the drawer at once. After 600 simulated ms, both the tab strip
        // and the pager are on 3, and that channel shows its 7 rows.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_name).performClick();
        assertFalse(drawer.isDrawerOpen());
        idle(600);
        assertEquals(3, ((ColorTrackTabLayout) view(R.id.tab)).getSelectedTabPosition());
        assertEquals(3, ((ViewPager) view(R.id.vp)).getCurrentItem());
        final YSNewsListFragment sport = page(3);
        waitUntil(() -> rows(sport).size() == 7);
    }

    @Test
    public void bannerRollsEveryFiveSecondsAndOpensItsPage() {
        open();
        BaseQuickAdapter adapter = (BaseQuickAdapter) page(0).recyclerView.getAdapter();
        // The banner is the first child of the adapter's header layout, and its two dots mean two
        // slides.
        View banner = adapter.getHeaderLayout().getChildAt(0);
        TextView title = banner.findViewById(R.id.tv_titledesc);
        BannerViewPager pager = (BannerViewPager) ((ViewGroup) banner.findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.dots_ll)).getChildCount());
        assertEquals("夏季养生十要点", title.getText().toString());
        assertTrue(pager.getHeight() > 0);

        // After 5000 simulated ms, the banner has rolled once, to the second slide's title.
        idle(5000);
        assertEquals("三分钟学会办公室拉伸", title.getText().toString());
        // The modulo maps the pager's current item to a slide index, 0 or 1. The image whose
        // Integer tag equals that index is the one showing, so the click opens the slide's
        // article, with its video player visible.
        int shown = pager.getCurrentItem() % 2;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.image);
            if (Integer.valueOf(shown).equals(image.getTag())) {
                image.performClick();
                break;
            }
        }
        YSNewsDetailFragment article = openedArticle();
        assertEquals("三分钟学会办公室拉伸", article.getTitle());
        assertTrue(article.getUrl(), article.getUrl().startsWith("https://www.news.example/health-mobile-web/article/a23.html?json={userId:"));
        EasyJCVideoPlayer player = article.getView().findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://video.news.example/v23.mp4", player.url);
    }

    /**
     * The drag starts on the banner and moves 30 px per simulated second. The list takes it on the
     * second move and the banner gets a cancel, and the banner must still roll 5 s later. The
     * second half repeats the recycled-row check from the headline tab on this adapter.
     */
    @Test
    public void bannerRollsOnAfterTheListTakesItsTouchAndARecycledRowWithTwoImagesDropsTheOldThird() {
        open();
        YSNewsListFragment first = page(0);
        BaseQuickAdapter adapter = (BaseQuickAdapter) first.recyclerView.getAdapter();
        TextView title = adapter.getHeaderLayout().getChildAt(0).findViewById(R.id.tv_titledesc);
        // a slow upward drag that starts on the banner: the list takes it at the second move, the banner gets a cancel
        RecyclerView list = first.recyclerView;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 70, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, 40, 0));
        idle(5000);
        assertEquals("三分钟学会办公室拉伸", title.getText().toString());

        adapter.addData(JSON.parseArray("[{n_type:'1',title:'三图',urlLists:['1.jpg','2.jpg','3.jpg']},{n_type:'1',title:'两图',urlLists:['1.jpg','2.jpg']}]", YSNews.class));
        // two is the last position, the two-image row, and the three-image row sits just before
        // it.
        int two = adapter.getItemCount() - 1;
        View three = FeedTabsTest.rowNow(list, two - 1);
        ImageView third = three.findViewById(R.id.ivCenterImg3);
        ColorDrawable loaded = new ColorDrawable(Color.RED); // the picture the three-image row got
        third.setImageDrawable(loaded);
        adapter.bindViewHolder(list.getChildViewHolder(three), two); // as RecyclerView reuses the row
        assertEquals("两图", AppTestSupport.text(three, R.id.tvTitle));
        assertNotSame(loaded, third.getDrawable());
    }
}
