package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.fragment;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.YSNewsListFragment;
import com.renberix.topnews.ui.fragment.first.HomeFragment;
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

/** The home tab: channels from the config, their news lists, the drawer and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final String shared = AppTestSupport.server().baseUrl();
    private MainActivity main;
    private HomeFragment home;
    private Server own;

    @After
    public void restoreServer() {
        AppTestSupport.closeApp();
        System.setProperty("topnews.server", shared);
        if (own != null) {
            own.stop();
        }
    }

    private void open() {
        main = AppTestSupport.startApp();
        home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
    }

    /** A server of its own for this test, on the default data or with data changed by edit. */
    private void useOwnServer(java.util.function.Consumer<JSONObject> edit) throws Exception {
        String file = null;
        if (edit != null) {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
            edit.accept(data);
            Path p = Files.createTempFile("data", ".json");
            Files.write(p, data.toJSONString().getBytes(StandardCharsets.UTF_8));
            file = p.toString();
        }
        own = Server.start(0, file);
        System.setProperty("topnews.server", own.baseUrl());
    }

    private static String deadServer() throws Exception {
        Server s = Server.start(0, null);
        s.stop();
        return s.baseUrl();
    }

    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    private YSNewsListFragment page(int i) {
        ViewPager vp = view(R.id.vp);
        return (YSNewsListFragment) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i);
    }

    private static List<YSNews> rows(YSNewsListFragment list) {
        return ((BaseQuickAdapter) list.recyclerView.getAdapter()).getData();
    }

    private static NetworkStateView state(YSNewsListFragment list) {
        return (NetworkStateView) ((ViewGroup) ((BaseQuickAdapter) list.recyclerView.getAdapter()).getEmptyView()).getChildAt(0);
    }

    /** The panel of a NetworkStateView now shown. */
    private static View panel(ViewGroup state) {
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) {
                return state.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger dragged down from the top of the list (over the banner, which lets vertical drags go). */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 100, 400};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The refresh header's progress indicator is showing. */
    private static boolean spinning(YSNewsListFragment list) {
        for (int i = 0; i < list.refreshLayout.getChildCount(); i++) {
            if (list.refreshLayout.getChildAt(i) instanceof SinaRefreshView) {
                ViewGroup row = (ViewGroup) ((ViewGroup) list.refreshLayout.getChildAt(i)).getChildAt(0);
                return row.getChildAt(1).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private YSNewsDetailFragment openedArticle() {
        ShadowLooper.idleMainLooper();
        return fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class);
    }

    @Test
    public void channelsComeFromConfigAndFirstChannelPagesUntilLastPage() {
        open();
        ColorTrackTabLayout tabs = view(R.id.tab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("中医", tabs.getTabAt(4).getText());

        final YSNewsListFragment first = page(0);
        assertEquals(8, rows(first).size());
        assertEquals("夏季养生十要点", rows(first).get(0).title);

        first.recyclerView.scrollBy(0, 100000);
        waitUntil(() -> rows(first).size() == 10);
        assertEquals("a01", rows(first).get(9).uu_id);

        // has_next was "false": the next load more asks nothing
        first.recyclerView.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(first).size());
    }

    @Test
    public void pullToRefreshPutsNewRowsOnTopWithTheirCount() throws Exception {
        useOwnServer(null);
        open();
        final YSNewsListFragment first = page(0);

        // server down: the spinner stops and the list stays, so the next pull can ask again
        System.setProperty("topnews.server", deadServer());
        pullDown(first.refreshLayout);
        assertTrue(spinning(first));
        waitUntil(() -> !spinning(first));
        assertEquals(8, rows(first).size());

        System.setProperty("topnews.server", own.baseUrl());
        pullDown(first.refreshLayout);
        waitUntil(() -> first.ll_update_item_nums.getVisibility() == View.VISIBLE);
        assertEquals("示例资讯引擎：已是最新数据啦！", first.tv_update_item_nums.getText().toString());
        idle(4000);
        assertEquals(View.GONE, first.ll_update_item_nums.getVisibility());

        own.publish("{\"uu_id\":\"n1\",\"cats\":[\"c0\"],\"n_type\":\"1\",\"title\":\"新一\",\"publish_time\":\"2024-06-07 08:00\",\"urlLists\":[\"https://img.news.example/n1.jpg\"]}");
        own.publish("{\"uu_id\":\"n2\",\"cats\":[\"c0\"],\"n_type\":\"1\",\"title\":\"新二\",\"publish_time\":\"2024-06-07 09:00\",\"urlLists\":[\"https://img.news.example/n2.jpg\"]}");
        pullDown(first.refreshLayout);
        waitUntil(() -> rows(first).size() == 10);
        assertEquals("示例资讯引擎为您推荐2条更新", first.tv_update_item_nums.getText().toString());
        assertEquals("新二", rows(first).get(0).title);
        assertEquals("新一", rows(first).get(1).title);
        assertEquals("夏季养生十要点", rows(first).get(2).title);
    }

    @Test
    public void launchWithServerDownStillOpensHomeWithNoNetworkAndRetryBuildsChannels() throws Exception {
        // a later launch (not the first after install) keeps the login
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "IS_FIRST_INSTALL", true);
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "isLogined", true);
        System.setProperty("topnews.server", deadServer());
        open();
        assertTrue(SharedPrefsUtils.getBoolSharePre(main, "isLogined", false));
        assertNull(SharedPrefsUtils.getStringSharePre(main, "SP_SPLASH_DATA", null));
        final NetworkStateView net = view(R.id.net_state);
        assertEquals(NetworkStateView.STATE_NO_NETWORK, net.getCurrentState());
        assertNull(((ViewPager) view(R.id.vp)).getAdapter());

        // retry while the server is still down: the error panel
        panel(net).performClick();
        waitUntil(() -> net.getCurrentState() == NetworkStateView.STATE_ERROR);

        System.setProperty("topnews.server", shared);
        panel(net).findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> net.getVisibility() == View.GONE);
        assertEquals(5, ((ColorTrackTabLayout) view(R.id.tab)).getTabCount());
        assertEquals(8, rows(page(0)).size());
        assertNull(ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void channelListShowsEmptyAndErrorStatesAndRetryLoadsIt() throws Exception {
        useOwnServer(data -> data.getJSONArray("channels").add(JSON.parseObject("{\"category_id\":\"c9\",\"category_name\":\"空\"}")));
        open();
        ColorTrackTabLayout tabs = view(R.id.tab);
        assertEquals(6, tabs.getTabCount());

        tabs.getTabAt(5).select();
        final YSNewsListFragment empty = page(5);
        waitUntil(() -> state(empty).getCurrentState() == NetworkStateView.STATE_EMPTY);

        String up = own.baseUrl();
        System.setProperty("topnews.server", deadServer());
        tabs.getTabAt(1).select();
        final YSNewsListFragment health = page(1);
        waitUntil(() -> state(health).getCurrentState() == NetworkStateView.STATE_ERROR);
        assertTrue(rows(health).isEmpty());

        System.setProperty("topnews.server", up);
        panel(state(health)).findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> rows(health).size() == 8);
        assertEquals(NetworkStateView.STATE_SUCCESS, state(health).getCurrentState());
        assertEquals("a24", rows(health).get(0).uu_id);
    }

    @Test
    public void rowClickOpensTheArticlePageOnceExceptShortTextRows() throws Exception {
        open();
        YSNewsListFragment first = page(0);
        RecyclerView rv = first.recyclerView;
        // row 2 is a short text (n_type 7): nothing opens
        rv.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNull(openedArticle());

        Thread.sleep(1000); // row clicks within a second of the last one are dropped
        rv.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        row.performClick();
        YSNewsDetailFragment article = openedArticle();
        int opened = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            opened += f instanceof YSNewsDetailFragment ? 1 : 0;
        }
        assertEquals(1, opened);
        assertEquals("资讯详情", article.getTitle());
        assertTrue(article.getUrl(), article.getUrl().startsWith(rows(first).get(0).html_url + "?json={userId:"));
    }

    @Test
    public void drawerPicksAChannelAndTheStripFollows() {
        open();
        ColorTrackTabLayout tabs = view(R.id.tab);
        VerticalDrawerLayout drawer = view(R.id.vertical_layout);
        RecyclerView grid = view(R.id.channel_recyclerView);

        view(R.id.icon_category).performClick();
        idle(400);
        assertTrue(drawer.isDrawerOpen());
        assertEquals(5, grid.getAdapter().getItemCount());
        TextView current = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals(0xFFFFFFFF, current.getCurrentTextColor());

        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_name).performClick();
        assertFalse(drawer.isDrawerOpen());
        idle(600);
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(3, ((ViewPager) view(R.id.vp)).getCurrentItem());
        final YSNewsListFragment sport = page(3);
        waitUntil(() -> rows(sport).size() == 7);
        assertEquals("a23", rows(sport).get(0).uu_id);
    }

    @Test
    public void bannerRollsEveryFiveSecondsAndOpensItsPage() {
        open();
        BaseQuickAdapter adapter = (BaseQuickAdapter) page(0).recyclerView.getAdapter();
        View banner = adapter.getHeaderLayout().getChildAt(0);
        TextView title = banner.findViewById(R.id.tv_titledesc);
        BannerViewPager pager = (BannerViewPager) ((ViewGroup) banner.findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.dots_ll)).getChildCount());
        assertEquals("夏季养生十要点", title.getText().toString());
        assertTrue(pager.getHeight() > 0);

        idle(5000);
        assertEquals("三分钟学会办公室拉伸", title.getText().toString());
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
    }
}
