package com.renberix.topnews.ui.fragment.second;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.adapter.ChannelPagerAdapter;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.widget.VerticalDrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodTabTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.server();
        ListCache.get().clearAll(RuntimeEnvironment.getApplication());
    }

    /** Launches the main screen and taps tab 3 ("菜单"), as the user would. */
    private SijiFragment openFoodTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(3).performClick();
        return find(main.getSupportFragmentManager(), SijiFragment.class);
    }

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
        android.support.v4.view.PagerAdapter pages = ((ViewPager) siji.getView().findViewById(R.id.vp)).getAdapter();
        Fragment page = pages == null ? null : ((ChannelPagerAdapter) pages).getItem(channel);
        if (page == null || page.getView() == null) {
            return null;
        }
        ContentFragment c = find(page.getChildFragmentManager(), ContentFragment.class);
        return c != null && c.newsAdapter != null && c.newsAdapter.getData().size() > 0 ? c : null;
    }

    static List<String> titles(ContentFragment c) {
        List<String> l = new ArrayList<>();
        for (YSNews n : c.newsAdapter.getData()) {
            l.add(n.getTitle());
        }
        return l;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void foodTabShowsChannelsFirstPageAndDrawerJumpsToAChannel() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        View root = siji.getView();
        assertEquals("菜单", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = root.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("夏季", tabs.getTabAt(1).getText().toString());
        // channel 0 shows the first page that came with foodIndex, newest first, 8 rows
        assertEquals(Arrays.asList("春笋炒香菇", "枸杞菊花茶", "菠菜猪肝汤"), titles(content(siji, 0)).subList(0, 3));
        assertEquals(8, content(siji, 0).newsAdapter.getData().size());

        root.findViewById(R.id.icon_category).performClick();
        idleFor(400);
        assertTrue(((VerticalDrawerLayout) root.findViewById(R.id.vertical_layout)).isDrawerOpen());
        RecyclerView grid = root.findViewById(R.id.channel_recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        TextView autumn = grid.getChildAt(2).findViewById(R.id.tv_name);
        assertEquals("秋冬", autumn.getText().toString());
        autumn.performClick();
        idleFor(1000);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertFalse(((VerticalDrawerLayout) root.findViewById(R.id.vertical_layout)).isDrawerOpen());
        waitUntil(() -> content(siji, 2) != null);
        assertEquals(Arrays.asList("银耳雪梨羹", "山药小米粥", "当归生姜羊肉汤"), titles(content(siji, 2)));
    }

    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(1100);
    }

    static MenuListFragment menu(SijiFragment siji, int channel) {
        Fragment page = ((ChannelPagerAdapter) ((ViewPager) siji.getView().findViewById(R.id.vp)).getAdapter()).getItem(channel);
        return find(page.getChildFragmentManager(), MenuListFragment.class);
    }

    @Test
    public void channelListSortsByMenuLoadsMoreAndOpensAnArticle() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        ContentFragment newest = content(siji, 0);
        newest.mRecycleView.scrollBy(0, 10000);
        waitUntil(() -> newest.newsAdapter.getData().size() == 10);
        assertEquals(Arrays.asList("莴笋炒木耳", "蒲公英茶"), titles(newest).subList(8, 10));

        tap(menu(siji, 0).mRecy, 1);
        waitUntil(() -> content(siji, 0) != newest && content(siji, 0) != null);
        assertEquals(Arrays.asList("菠菜猪肝汤", "枸杞菊花茶", "春笋炒香菇"), titles(content(siji, 0)).subList(0, 3));

        tap(content(siji, 0).mRecycleView, 0);
        YSNewsDetailFragment page = find(main.getSupportFragmentManager(), YSNewsDetailFragment.class);
        assertTrue(page.getUrl(), page.getUrl().matches(".*/r01\\.html\\?json=\\{userId:.*,deviceId:.*}"));
    }

    @Test
    public void specialMenuOpensTopicWithLoadMoreRefreshAndArticleClick() {
        SijiFragment siji = openFoodTab();
        waitUntil(() -> content(siji, 0) != null);
        tap(menu(siji, 0).mRecy, 2);
        waitUntil(() -> content(siji, 0) != null && content(siji, 0).newsAdapter.getData().get(0).getTitle().equals("春季护肝食谱"));
        RecyclerView grid = content(siji, 0).mRecycleView;
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_title_special).getVisibility());
        tap(grid, 0);

        SiJiSpecilFragment topic = find(main.getSupportFragmentManager(), SiJiSpecilFragment.class);
        waitUntil(() -> topic.getView() != null && topic.recyclerView.getAdapter().getItemCount() == 9);
        assertEquals("食疗专题", topic.tv_title.getText().toString());
        assertEquals("春季护肝食谱", ((TextView) ((ViewGroup) topic.recyclerView.getChildAt(0)).getChildAt(0)).getText().toString());
        topic.recyclerView.scrollBy(0, 10000);
        waitUntil(() -> topic.recyclerView.getAdapter().getItemCount() == 10);

        topic.refreshLayout.startRefresh();
        waitUntil(() -> topic.ll_update_item_nums.getVisibility() == View.VISIBLE);
        assertEquals("示例资讯引擎：已是最新数据啦！", topic.tv_update_item_nums.getText().toString());

        topic.recyclerView.scrollBy(0, -10000);
        tap(topic.recyclerView, 1);
        YSNewsDetailFragment page = find(main.getSupportFragmentManager(), YSNewsDetailFragment.class);
        assertTrue(page.getUrl(), page.getUrl().contains("/r02.html?json={userId:"));
    }
}
