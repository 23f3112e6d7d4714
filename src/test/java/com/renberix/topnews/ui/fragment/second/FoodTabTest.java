/*
 * Robolectric tests for the food tab (SijiFragment), which run against the shared test server from
 * AppTestSupport. Each test launches MainActivity, taps the tab, and waits until the first
 * channel's list has rows. It then drives the channel drawer, the menu rows (newest, hottest,
 * special topic), the page buttons, pull-to-refresh, load-more and the retry views. The static
 * helpers dig into the pager: the channel's page fragment, then its ContentFragment and
 * MenuListFragment in that page's child manager. They return null until something is ready, so
 * waitUntil can poll them. ListCache and the "siji" preferences carry lists and scroll offsets
 * between menu switches, and setUp empties them so every test starts uncached.
 */
package com.renberix.topnews.ui.fragment.second;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.adapter.ChannelPagerAdapter;
import com.renberix.topnews.ui.adapter.MenuAdapter;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.widget.VerticalDrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodTabTest {
    /**
     * Set by each launch and kept so tests can look for fragments the activity adds later, such as
     * article and topic pages, in its own fragment manager.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Without this, a list or scroll offset cached by an earlier test would be shown instead
        // of the server's first page.
        ListCache.get().clearAll(RuntimeEnvironment.getApplication());
    }

    @After
    public void serverUp() {
        // Points the topnews.server property back at the shared server. This undoes the test that
        // switches it to a server of its own, and tests also call it before pressing a retry view.
        System.setProperty("topnews.server", AppTestSupport.server().baseUrl());
    }


    /** launches the main screen and taps tab 3 ("菜单") */
    private SijiFragment openFoodTab() {
        AppTestSupport.freshEventBuses();
        // setup() runs create, start and resume, so the tab bar exists before the click below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(3).performClick();
        return find(main.getSupportFragmentManager(), SijiFragment.class);
    }

    /**
     * Scans only the fragments of the given manager, not their child managers, and returns the
     * first instance of the type. It returns null when there is none.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** the list shown in the pager page of the given channel, once it has rows */
    static ContentFragment content(SijiFragment siji, int channel) {
        // The pager adapter is null until the channels have loaded, for example while the server
        // is down.
        android.support.v4.view.PagerAdapter pages = ((ViewPager) siji.getView().findViewById(R.id.vp)).getAdapter();
        Fragment page = pages == null ? null : ((ChannelPagerAdapter) pages).getItem(channel);
        ContentFragment c = page == null || page.getView() == null ? null : find(page.getChildFragmentManager(), ContentFragment.class);
        // Returning null until the adapter holds at least one row lets callers poll with
        // waitUntil, instead of seeing an empty list that has not loaded yet.
        return c != null && c.newsAdapter != null && c.newsAdapter.getData().size() > 0 ? c : null;
    }

    static List<String> titles(ContentFragment c) {
        List<String> l = new ArrayList<>();
        for (YSNews n : c.newsAdapter.getData()) {
            l.add(n.getTitle());
        }
        return l;
    }

    static TabLayout tabs(SijiFragment siji) {
        return siji.getView().findViewById(R.id.tab);
    }

    static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due in that
        // time, including delayed animations and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void foodTabShowsChannelsFirstPageAndDrawerJumpsToAChannel() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        View root = siji.getView();
        assertEquals("菜单", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = tabs(siji);
        assertEquals(3, tabs.getTabCount());
        assertEquals("夏季", tabs.getTabAt(1).getText().toString());
        // channel 0 shows the first page that came with foodIndex, newest first, 8 rows
        assertEquals(Arrays.asList("春笋炒香菇", "枸杞菊花茶", "菠菜猪肝汤"), titles(content(siji, 0)).subList(0, 3));
        // Eight rows is the whole first page. Later tests rely on this when a scroll to the end
        // loads two more, giving 10.
        assertEquals(8, content(siji, 0).newsAdapter.getData().size());

        VerticalDrawerLayout drawer = root.findViewById(R.id.vertical_layout);
        press(root, R.id.icon_category);
        // Gives the drawer's opening time on the looper clock to pass before its state is read.
        idleFor(400);
        assertTrue(drawer.isDrawerOpen());
        RecyclerView grid = root.findViewById(R.id.channel_recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Child 2 is the third grid cell, and clicking it is expected to select tab 2.
        TextView autumn = grid.getChildAt(2).findViewById(R.id.tv_name);
        assertEquals("秋冬", autumn.getText().toString());
        autumn.performClick();
        idleFor(1000);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertFalse(drawer.isDrawerOpen());
        waitUntil(() -> content(siji, 2) != null);
        assertEquals(Arrays.asList("银耳雪梨羹", "山药小米粥", "当归生姜羊肉汤"), titles(content(siji, 2)));
    }

    @Test
    public void channelPickedInTheDrawerIsLeftWhenTheAppClosesBeforeItsTabTurns() {
        AppTestSupport.freshEventBuses();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(3).performClick();
        SijiFragment siji = find(main.getSupportFragmentManager(), SijiFragment.class);
        waitUntil(() -> content(siji, 0) != null);
        press(siji.getView(), R.id.icon_category);
        idleFor(400);
        ((RecyclerView) siji.getView().findViewById(R.id.channel_recyclerView)).getChildAt(2).findViewById(R.id.tv_name).performClick();
        // Two back presses: the last test shows that the first only toasts and the second, within
        // the window, finishes the activity.
        main.onBackPressed();
        main.onBackPressed();
        // The channel pick is still pending on the looper while the activity is torn down, and the
        // idleFor below then runs it against a destroyed screen. The test passes if nothing
        // throws.
        app.pause().stop().destroy();
        idleFor(1000);
        assertTrue(main.isDestroyed());
    }

    static void tap(RecyclerView list, int position) {
        // Throws NullPointerException if the row at that position has not been laid out, so
        // callers wait for content first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 1100 ms covers delayed work that the click posts, such as the list reload or the
        // fragment transaction that opens a page.
        idleFor(1100);
    }

    /** a button click; ButterKnife takes the next click only after the main looper ran */
    static void press(View root, int id) {
        root.findViewById(id).performClick();
        idleFor(100);
    }

    static MenuListFragment menu(SijiFragment siji, int channel) {
        Fragment page = ((ChannelPagerAdapter) ((ViewPager) siji.getView().findViewById(R.id.vp)).getAdapter()).getItem(channel);
        // Menu row 0 shows the newest list, row 1 the hottest and row 2 the special topics, as the
        // tests below use them.
        return find(page.getChildFragmentManager(), MenuListFragment.class);
    }

    @Test
    public void hottestMenuSortsByViewsAndARowOpensItsArticle() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        tap(menu(siji, 0).mRecy, 1);
        // The hottest list reverses the first three newest rows, so its first title is the one to
        // wait for.
        waitUntil(() -> content(siji, 0) != null && titles(content(siji, 0)).get(0).equals("菠菜猪肝汤"));
        assertEquals(Arrays.asList("菠菜猪肝汤", "枸杞菊花茶", "春笋炒香菇"), titles(content(siji, 0)).subList(0, 3));

        tap(content(siji, 0).mRecycleView, 0);
        YSNewsDetailFragment page = find(main.getSupportFragmentManager(), YSNewsDetailFragment.class);
        // The article URL carries a json query with userId and deviceId, and the regex checks only
        // their presence, not their values.
        assertTrue(page.getUrl(), page.getUrl().matches(".*/r01\\.html\\?json=\\{userId:.*,deviceId:.*}"));
    }

    @Test
    public void checkingTheCheckedMenuRowAgainKeepsItHighlighted() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        RecyclerView rows = menu(siji, 0).mRecy;
        tap(rows, 1);
        ((MenuAdapter) rows.getAdapter()).setItemChecked(1);
        idleFor(100);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_line).getVisibility());
    }

    @Test
    public void specialMenuOpensTopicWithLoadMoreRefreshAndArticleClick() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        tap(menu(siji, 0).mRecy, 2);
        waitUntil(() -> content(siji, 0) != null && titles(content(siji, 0)).get(0).equals("春季护肝食谱"));
        RecyclerView grid = content(siji, 0).mRecycleView;
        // The special-topic row is marked by a visible iv_title_special badge.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_title_special).getVisibility());
        tap(grid, 0);

        SiJiSpecilFragment topic = find(main.getSupportFragmentManager(), SiJiSpecilFragment.class);
        // Nine adapter items on the first load. Row 0 holds the topic title as the first TextView
        // of its view, and the article rows follow, which is why the article tap below uses
        // position 1.
        waitUntil(() -> topic.getView() != null && topic.recyclerView.getAdapter().getItemCount() == 9);
        assertEquals("食疗专题", topic.tv_title.getText().toString());
        assertEquals("春季护肝食谱", ((TextView) ((ViewGroup) topic.recyclerView.getChildAt(0)).getChildAt(0)).getText().toString());
        // Scrolling past the end triggers load-more, which adds one item for 10.
        topic.recyclerView.scrollBy(0, 10000);
        waitUntil(() -> topic.recyclerView.getAdapter().getItemCount() == 10);

        topic.refreshLayout.startRefresh();
        // A refresh with nothing new still shows the banner, but with the up-to-date text instead
        // of a count.
        waitUntil(() -> topic.ll_update_item_nums.getVisibility() == View.VISIBLE);
        assertEquals("示例资讯引擎：已是最新数据啦！", topic.tv_update_item_nums.getText().toString());

        topic.recyclerView.scrollBy(0, -10000);
        tap(topic.recyclerView, 1);
        YSNewsDetailFragment page = find(main.getSupportFragmentManager(), YSNewsDetailFragment.class);
        assertTrue(page.getUrl(), page.getUrl().contains("/r02.html?json={userId:"));
    }

    @Test
    public void topicInsertsRowsLoadedBelowAndAboveItsHeader() throws IOException {
        // A server of its own, on port 0, so the article it publishes does not show up in the
        // shared server's feed for other tests.
        Server own = Server.start(0, null); // of its own, for the article it publishes
        System.setProperty("topnews.server", own.baseUrl());
        try {
            SijiFragment siji = openFoodTab();
            waitUntil(() -> content(siji, 0) != null);
            tap(menu(siji, 0).mRecy, 2);
            waitUntil(() -> content(siji, 0) != null && titles(content(siji, 0)).get(0).equals("春季护肝食谱"));
            tap(content(siji, 0).mRecycleView, 0);
            SiJiSpecilFragment topic = find(main.getSupportFragmentManager(), SiJiSpecilFragment.class);
            waitUntil(() -> topic.getView() != null && topic.recyclerView.getAdapter().getItemCount() == 9);
            // Collects the adapter's change notifications from here on, so the assertion at the
            // end sees exactly the load-more insert and the refresh insert.
            List<String> told = AppTestSupport.notices(topic.recyclerView.getAdapter());
            topic.recyclerView.scrollBy(0, 10000);
            waitUntil(() -> topic.recyclerView.getAdapter().getItemCount() == 10);
            own.publish("{'uu_id':'r17','n_type':'2','cats':['f1','s1'],'title':'蒜蓉菠菜','urlLists':['https://img.news.example/r17.jpg']}");
            topic.refreshLayout.startRefresh();
            waitUntil(() -> topic.recyclerView.getAdapter().getItemCount() == 11);
            assertEquals("蒜蓉菠菜", ((SijiSpecialItemAdapter) topic.recyclerView.getAdapter()).getData().get(0).getTitle());
            // The load-more row lands at position 9, after the header and eight rows. The
            // refreshed row lands at position 1, just below the header, while it is index 0 of
            // getData(). This shows the header sits outside the data list.
            assertEquals(Arrays.asList("inserted 9+1", "inserted 1+1"), told);
        } finally {
            own.stop();
        }
    }

    @Test
    public void topicLeftWhileItsFirstPageLoadsDropsThePage() throws InterruptedException {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        tap(menu(siji, 0).mRecy, 2);
        waitUntil(() -> content(siji, 0) != null && titles(content(siji, 0)).get(0).equals("春季护肝食谱"));
        // A plain click, not tap(), so the main looper does not run past the topic's loading
        // state.
        content(siji, 0).mRecycleView.getChildAt(0).performClick();
        SiJiSpecilFragment topic = null;
        // Runs main-looper tasks one at a time, at most 1000, until the topic fragment exists and
        // shows its loading state. The back press below then lands while the first page is still
        // in flight.
        for (int i = 0; i < 1000 && (topic == null || topic.mStateView == null
                || topic.mStateView.getCurrentState() != NetworkStateView.STATE_LOADING); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            topic = find(main.getSupportFragmentManager(), SiJiSpecilFragment.class);
        }
        main.onBackPressed();
        // Real time, not looper time, so the network reply can arrive on its background thread.
        // idleFor then delivers it.
        Thread.sleep(1000); // the page's answer
        idleFor(100);
        // The late reply must neither rebuild the view nor keep or re-add the fragment.
        assertNull(topic.getView());
        assertNull(find(main.getSupportFragmentManager(), SiJiSpecilFragment.class));
    }

    static SharedPreferences sijiPrefs() {
        // ListCache stores its lists in this preferences file; the tests read it raw to check what
        // is on disk.
        return RuntimeEnvironment.getApplication().getSharedPreferences("siji", Context.MODE_PRIVATE);
    }

    @Test
    public void listIsCachedEncryptedWithItsOffsetAndRestoredOnReturnToTheMenu() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        ContentFragment newest = content(siji, 0);
        newest.mRecycleView.scrollBy(0, 10000);
        // Page two brings two more rows, so 10 means the load-more finished before the offset is
        // taken.
        waitUntil(() -> newest.newsAdapter.getData().size() == 10);
        int offset = newest.mRecycleView.computeVerticalScrollOffset();
        assertTrue(offset > 0);

        tap(menu(siji, 0).mRecy, 1);
        // Leaving the newest list saves it under the key f10. A first title that cannot be found
        // in the raw string, while ListCache still reads back all 10 rows, shows the stored form
        // is encrypted.
        assertFalse(sijiPrefs().getString("f10", "").contains("春笋炒香菇"));
        assertEquals(10, ListCache.get().getList(main, "f10", MessageNews.class).getDatas().size());

        tap(menu(siji, 0).mRecy, 0);
        ContentFragment back = content(siji, 0);
        // Going back to menu row 0 must reuse the same fragment, with its rows and exact scroll
        // offset restored from the cache.
        assertEquals(newest, back);
        assertEquals(10, back.newsAdapter.getData().size());
        assertEquals(offset, back.mRecycleView.computeVerticalScrollOffset());
    }

    @Test
    public void cachedListOpensAtItsOffsetAndInsertsRowsLoadedBelowAndAbove() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        // The height of one row, used below as a cached scroll offset.
        int row = content(siji, 0).mRecycleView.getChildAt(0).getHeight();
        // spring's hottest page as cached one row down, before its hottest row came in
        MessageNews cached = JsonUtils.json2ObjectNoAES(AppTestSupport.post("/health/food/foodPage",
                "{\"categoryId\":\"f1\",\"rowNumId\":\"0\",\"pageNo\":\"0\",\"type\":\"1\"}"), MessageNews.class);
        // Dropping the first row makes the cache look saved before the hottest row came in. A
        // refresh must then bring exactly that title back to the top.
        String hottest = cached.getDatas().remove(0).getTitle();
        cached.setScollHeight(row);
        ListCache.get().saveList(main, "f11", cached);
        tap(menu(siji, 0).mRecy, 1);
        ContentFragment hot = content(siji, 0);
        GridLayoutManager grid = (GridLayoutManager) hot.mRecycleView.getLayoutManager();
        // With a scroll height of one row, item 2 is first visible and sits flush at top 0. The
        // grid shows two items per row, so items 0 and 1 are scrolled off.
        assertEquals(2, grid.findFirstVisibleItemPosition());
        assertEquals(0, grid.findViewByPosition(2).getTop());
        tap(menu(siji, 0).mRecy, 0);
        // Switching away must save the same offset again, since the list was not scrolled.
        assertEquals(row, ListCache.get().getList(main, "f11", MessageNews.class).getScollHeight());

        tap(menu(siji, 0).mRecy, 1);
        List<String> told = AppTestSupport.notices(hot.newsAdapter);
        hot.mRecycleView.scrollBy(0, 10000);
        waitUntil(() -> hot.newsAdapter.getData().size() == 9);
        hot.refreshLayout.startRefresh();
        waitUntil(() -> hot.newsAdapter.getData().size() == 10);
        assertEquals(hottest, titles(hot).get(0));
        // The cache holds 7 rows. Load-more appends 2 at position 7, giving 9, and the refresh
        // inserts 1 at position 0, giving 10.
        assertEquals(Arrays.asList("inserted 7+2", "inserted 0+1"), told);
    }

    @Test
    public void pullToRefreshPrependsNewerRowsWithCountBannerThenSaysUpToDate() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        // summer's list as cached before "凉拌苦瓜" (r06) was published
        MessageNews old = JsonUtils.json2ObjectNoAES("{\"rowNumId\":\"r04\",\"pageNo\":\"1\",\"datas\":["
                + "{\"uu_id\":\"r05\",\"title\":\"冬瓜薏米排骨汤\",\"is_new\":\"0\",\"is_hot\":\"0\",\"is_special\":\"0\"},"
                + "{\"uu_id\":\"r04\",\"title\":\"绿豆百合汤\",\"is_new\":\"0\",\"is_hot\":\"1\",\"is_special\":\"0\"}]}", MessageNews.class);
        // The cached summer list, under the key f20, is shown as is when the tab opens. Its
        // rowNumId r04 is what the refresh asks for newer rows against.
        ListCache.get().saveList(main, "f20", old);
        tabs(siji).getTabAt(1).select();
        waitUntil(() -> content(siji, 1) != null);
        ContentFragment summer = content(siji, 1);
        assertEquals(Arrays.asList("冬瓜薏米排骨汤", "绿豆百合汤"), titles(summer));

        summer.refreshLayout.startRefresh();
        TextView banner = siji.getView().findViewById(R.id.tv_update_item_nums);
        waitUntil(() -> summer.newsAdapter.getData().size() == 3);
        assertEquals("示例资讯引擎为您推荐1条更新", banner.getText().toString());
        assertEquals("凉拌苦瓜", titles(summer).get(0));
        // After 5000 ms of looper time the count banner must have hidden itself.
        idleFor(5000);
        assertEquals(View.GONE, siji.getView().findViewById(R.id.ll_update_item_nums).getVisibility());

        summer.refreshLayout.startRefresh();
        waitUntil(() -> siji.getView().findViewById(R.id.ll_update_item_nums).getVisibility() == View.VISIBLE);
        assertEquals("示例资讯引擎：已是最新数据啦！", banner.getText().toString());
        // The second refresh finds nothing newer, so the row count stays at 3.
        assertEquals(3, summer.newsAdapter.getData().size());
    }

    @Test
    public void pageButtonsScrollAScreenAndToastAtEitherEndOnceHasNextIsOver() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        ContentFragment newest = content(siji, 0);
        View menuView = menu(siji, 0).getView();
        press(menuView, R.id.iv_sj_to_up);
        // At offset 0 the up button only toasts and does not scroll.
        assertEquals("当前已是最前页", ShadowToast.getTextOfLatestToast());
        press(menuView, R.id.iv_sj_to_down);
        // one screen down reaches the end of the first page, which loads the next one
        assertTrue(newest.mRecycleView.computeVerticalScrollOffset() > 0);
        waitUntil(() -> newest.newsAdapter.getData().size() == 10);
        assertEquals(Arrays.asList("莴笋炒木耳", "蒲公英茶"), titles(newest).subList(8, 10));
        idleFor(500);
        newest.mRecycleView.scrollBy(0, 10000);
        // has_next was "false" on the second page: reaching the end again asks for nothing more
        for (int i = 0; i < newest.refreshLayout.getChildCount(); i++) {
            View v = newest.refreshLayout.getChildAt(i);
            // Any LoadingView footer must stay hidden: it is GONE or absent, so no further page
            // request was started.
            assertTrue(!(v instanceof LoadingView) || v.getVisibility() == View.GONE);
        }
        press(menuView, R.id.iv_sj_to_down);
        // At the very end with no next page, the down button toasts instead of scrolling.
        assertEquals("上滑加载更多文章", ShadowToast.getTextOfLatestToast());
        int bottom = newest.mRecycleView.computeVerticalScrollOffset();
        press(menuView, R.id.iv_sj_to_up);
        // Up scrolls back exactly one list height from the bottom offset, and the row count must
        // not change.
        assertEquals(bottom - newest.mRecycleView.getHeight(), newest.mRecycleView.computeVerticalScrollOffset());
        assertEquals(10, newest.newsAdapter.getData().size());
    }

    @Test
    public void channelsListAndTopicShowErrorWhileServerIsDownAndRetryLoadsThem() throws IOException {
        AppTestSupport.serverDown(true);
        SijiFragment siji = openFoodTab();
        NetworkStateView state = siji.getView().findViewById(R.id.net_state);
        waitUntil(() -> state.getCurrentState() == NetworkStateView.STATE_ERROR);
        // No channels were loaded, so the tab layout stays empty while the error view shows.
        assertEquals(0, tabs(siji).getTabCount());
        serverUp();
        press(state, R.id.refresh_view);
        waitUntil(() -> content(siji, 0) != null);
        assertEquals(NetworkStateView.STATE_SUCCESS, state.getCurrentState());
        assertEquals(3, tabs(siji).getTabCount());

        tap(menu(siji, 0).mRecy, 2);
        waitUntil(() -> content(siji, 0) != null && titles(content(siji, 0)).get(0).equals("春季护肝食谱"));
        AppTestSupport.serverDown(true);
        tap(content(siji, 0).mRecycleView, 0);
        SiJiSpecilFragment topic = find(main.getSupportFragmentManager(), SiJiSpecilFragment.class);
        waitUntil(() -> topic.mStateView != null && topic.mStateView.getCurrentState() == NetworkStateView.STATE_ERROR);
        serverUp();
        press(topic.mStateView, R.id.refresh_view);
        waitUntil(() -> topic.recyclerView.getAdapter().getItemCount() == 9);

        main.onBackPressed();
        idleFor(1000);
        AppTestSupport.serverDown(true);
        tabs(siji).getTabAt(1).select();
        // The error view sits inside the channel page this time, not on the fragment's own
        // net_state. Waiting until a refresh_view can be found means it is there.
        waitUntil(() -> siji.getView().findViewById(R.id.refresh_view) != null);
        serverUp();
        // Pressing through the pager finds the channel page's retry view, not the topic's.
        press(siji.getView().findViewById(R.id.vp), R.id.refresh_view);
        waitUntil(() -> content(siji, 1) != null);
        assertEquals(Arrays.asList("凉拌苦瓜", "冬瓜薏米排骨汤", "绿豆百合汤"), titles(content(siji, 1)));
    }

    @Test
    public void cacheAndMenuChoiceAreClearedByANewFoodIndexAndByDoubleBackExit() {
        // A stale cached list and a stale menu choice for f1, both present before the launch.
        ListCache.get().saveList(RuntimeEnvironment.getApplication(), "f10", new MessageNews());
        ListCache.get().saveMenuType("f1", 1);
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        // The fresh foodIndex must wipe both. The channel then opens on the newest list despite
        // the saved menu type 1.
        assertTrue(sijiPrefs().getAll().isEmpty());
        assertEquals("春笋炒香菇", titles(content(siji, 0)).get(0));

        tap(menu(siji, 0).mRecy, 1);
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The first back press only toasts, and the list left by the tap is already cached under
        // f10.
        assertTrue(sijiPrefs().contains("f10"));
        idleFor(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The second back press within the window finishes the activity and clears the cached
        // lists and the menu choice.
        assertTrue(sijiPrefs().getAll().isEmpty());
        assertEquals(0, ListCache.get().getMenuType("f1"));
    }
}
