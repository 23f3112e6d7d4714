package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.fragment;
import static com.renberix.topnews.AppTestSupport.row;
import static com.renberix.topnews.AppTestSupport.text;
import static com.renberix.topnews.AppTestSupport.top;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSDoctorListFragment;
import com.renberix.topnews.ui.fragment.fifth.YSFamousDoctorFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {

    @After
    public void serverUp() {
        AppTestSupport.serverDown(false);
    }

    private YSDoctorListFragment openTab(MainActivity main) {
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(2).performClick();
        YSFamousDoctorFragment tab = fragment(main, YSFamousDoctorFragment.class);
        waitUntil(() -> tab.getView() != null && tab.findChildFragment(YSDoctorListFragment.class) != null
                && tab.findChildFragment(YSDoctorListFragment.class).getView() != null);
        assertEquals("头条", tab.tv_title.getText().toString());
        return tab.findChildFragment(YSDoctorListFragment.class);
    }

    @Test
    public void headlineFeedShowsNewsAndDoctorCardsWithImagePreviewAndAvatarToProfile() {
        MainActivity main = AppTestSupport.launchMain();
        RecyclerView list = openTab(main).recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("八段锦完整跟练", text(row(list, 0), R.id.tvTitle));

        View asked = row(list, 3);
        assertEquals("陈静", text(asked, R.id.tv_author_name));
        assertEquals("儿科主任医师", text(asked, R.id.doctor_desc));
        assertTrue(text(asked, R.id.asker_content).startsWith("@孙妈妈：宝宝一岁半"));
        assertEquals(View.VISIBLE, asked.findViewById(R.id.ll_asker).getVisibility());
        assertEquals(View.VISIBLE, asked.findViewById(R.id.doctor_text_qw).getVisibility());

        View card = row(list, 1);
        assertEquals("多为阳气不足，可以常泡脚、适量运动，少吃生冷。", text(card, R.id.doctor_content));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ll_asker).getVisibility());
        ViewGroup grid = card.findViewById(R.id.nineGrid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));
        @SuppressWarnings("unchecked")
        List<ImageInfo> images = (List<ImageInfo>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO);
        assertEquals("https://img.news.example/q4d2.jpg", images.get(1).getBigImageUrl());

        card.findViewById(R.id.iv_author_url).performClick();
        waitUntil(() -> top(main) instanceof SelfFocusDoctorDetailFragment);
        assertEquals("d3", ((SelfFocusDoctorDetailFragment) top(main)).getAuthor_id());
    }

    @Test
    public void failedFirstPageRetriesThenPagesToTheEndAndRefreshFindsNothingNewer() {
        AppTestSupport.serverDown(true);
        MainActivity main = AppTestSupport.launchMain();
        YSDoctorListFragment feed = openTab(main);
        waitUntil(() -> feed.getView().findViewById(R.id.refresh_view) != null);

        AppTestSupport.serverDown(false);
        feed.getView().findViewById(R.id.refresh_view).performClick();
        RecyclerView list = feed.recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 16);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 19);
        list.scrollBy(0, 100000);
        waitUntil(() -> "没有更多文章了".equals(ShadowToast.getTextOfLatestToast()));

        feed.refreshLayout.startRefresh();
        waitUntil(() -> text(feed.getView(), R.id.tv_update_item_nums).equals("示例资讯引擎：已是最新数据啦！"));
        assertEquals(19, list.getAdapter().getItemCount());
    }
}
