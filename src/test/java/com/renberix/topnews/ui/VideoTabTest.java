package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.fragment;
import static com.renberix.topnews.AppTestSupport.row;
import static com.renberix.topnews.AppTestSupport.text;
import static com.renberix.topnews.AppTestSupport.top;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.YSVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @After
    public void serverUp() {
        AppTestSupport.serverDown(false);
    }

    private YSVideoFragment openTab(MainActivity main) {
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(1).performClick();
        YSVideoFragment video = fragment(main, YSVideoFragment.class);
        waitUntil(() -> video.getView() != null);
        return video;
    }

    @SuppressWarnings("unchecked")
    private static List<YSNews> rows(RecyclerView list) {
        return ((BaseQuickAdapter<YSNews, ?>) list.getAdapter()).getData();
    }

    @Test
    public void videoTabLoadsPagesRefreshesAndOpensTheVideoPage() {
        MainActivity main = AppTestSupport.launchMain();
        YSVideoFragment video = openTab(main);
        assertEquals("视频", video.tv_title.getText().toString());
        RecyclerView list = video.recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        View first = row(list, 0);
        assertEquals("八段锦完整跟练", text(first, R.id.tvTitle));
        assertEquals("中医养生", text(first, R.id.tvAuthorName));
        assertTrue(text(first, R.id.tvCommentCount).endsWith("阅读"));

        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("耳穴按摩三分钟", text(row(list, 9), R.id.tvTitle));
        row(list, 0);
        list.scrollBy(0, 100000);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        video.refreshLayout.startRefresh();
        waitUntil(() -> text(video.getView(), R.id.tv_update_item_nums).equals("示例资讯引擎：已是最新数据啦！"));
        assertEquals(10, list.getAdapter().getItemCount());

        YSNews news = rows(list).get(0);
        row(list, 0).performClick();
        waitUntil(() -> top(main) instanceof YSNewsDetailFragment);
        assertTrue(((YSNewsDetailFragment) top(main)).getUrl().startsWith(news.html_url + "?json={"));
    }

    @Test
    public void failedFirstPageShowsErrorAndARefreshOnTheEmptyListAsksForAllArticles() {
        AppTestSupport.serverDown(true);
        MainActivity main = AppTestSupport.launchMain();
        YSVideoFragment video = openTab(main);
        waitUntil(() -> video.getView().findViewById(R.id.refresh_view) != null);
        assertEquals(View.VISIBLE, video.getView().findViewById(R.id.refresh_view).getVisibility());

        AppTestSupport.serverDown(false);
        video.freshRedPoint();
        RecyclerView list = video.recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("示例资讯引擎为您推荐8条更新", text(video.getView(), R.id.tv_update_item_nums));

        int plain = 0;
        while (rows(list).get(plain).urlLists.size() > 1) {
            plain++;
        }
        row(list, plain).performClick();
        assertEquals("服务器返回数据错误", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(main, YSNewsDetailFragment.class));
    }
}
