/*
 * Robolectric tests for the video tab and the headline tab of MainActivity, run against the stub
 * server that AppTestSupport starts and selects through the "topnews.server" system property. The
 * videoTab and headlineTab helpers click a child of the bottom CommonTabLayout, wait until the
 * fragment (and, for headlines, its child YSDoctorListFragment) has a view, check the title, and
 * return the fragment that owns the list. Each test then scrolls, refreshes or clicks, and polls
 * with waitUntil until the asynchronous load has settled. serverUp runs after every test so that a
 * server that was taken down does not carry over. rowNow lays a row out synchronously, and the
 * other screen tests reuse it for their adapter-rebinding checks.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.fragment;
import static com.renberix.topnews.AppTestSupport.row;
import static com.renberix.topnews.AppTestSupport.text;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.adapter.BigImageNewsAdapter;
import com.renberix.topnews.ui.adapter.NewsMultiTypeAdapter;
import com.renberix.topnews.ui.fragment.YSDoctorListFragment;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.YSVideoFragment;
import com.renberix.topnews.ui.fragment.fifth.MultipleItemBuilder;
import com.renberix.topnews.ui.fragment.fifth.YSFamousDoctorFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The video tab (1) and the headline tab (2) of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {

    /**
     * This runs after every test, including failed ones, so the serverDown(true) from the
     * failed-first-pages test never leaks into the next test in the same JVM.
     */
    @After
    public void serverUp() {
        AppTestSupport.serverDown(false);
    }

    /**
     * Child 1 of the tab strip is the video tab. The title assertion fails at once if that index
     * reaches another tab, which is better than the later list waits timing out.
     */
    private static YSVideoFragment videoTab(MainActivity main) {
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(1).performClick();
        YSVideoFragment video = fragment(main.getSupportFragmentManager(), YSVideoFragment.class);
        // The fragment's view appears only after the tab switch has been processed, so tv_title
        // and recyclerView can be read only once getView() is non-null.
        waitUntil(() -> video.getView() != null);
        assertEquals("视频", video.tv_title.getText().toString());
        return video;
    }

    /**
     * The headline list is a child fragment of YSFamousDoctorFragment and attaches after its host,
     * so the wait checks the host view, the child's presence and then the child's view, in that
     * order.
     */
    private static YSDoctorListFragment headlineTab(MainActivity main) {
        ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getChildAt(2).performClick();
        YSFamousDoctorFragment tab = fragment(main.getSupportFragmentManager(), YSFamousDoctorFragment.class);
        waitUntil(() -> tab.getView() != null && tab.findChildFragment(YSDoctorListFragment.class) != null
                && tab.findChildFragment(YSDoctorListFragment.class).getView() != null);
        assertEquals("头条", tab.tv_title.getText().toString());
        return tab.findChildFragment(YSDoctorListFragment.class);
    }

    /**
     * The first page holds 8 rows. Scrolling to the end loads a second page of 2, for 10 rows. A
     * further scroll to the end gets only the no-data toast. A refresh with nothing new shows the
     * up-to-date hint, and tapping row 0 opens the detail page for that item's html_url.
     */
    @Test
    public void videoTabPagesRefreshesAndOpensTheVideoPage() {
        MainActivity main = AppTestSupport.launchMain();
        YSVideoFragment video = videoTab(main);
        RecyclerView list = video.recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("八段锦完整跟练", text(row(list, 0), R.id.tvTitle));
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("耳穴按摩三分钟", text(row(list, 9), R.id.tvTitle));
        // row() brings row 0 back before the next scroll, so the following scrollBy travels to the
        // end again and asks for another page.
        row(list, 0);
        list.scrollBy(0, 100000);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        video.refreshLayout.startRefresh();
        waitUntil(() -> text(video.getView(), R.id.tv_update_item_nums).equals("示例资讯引擎：已是最新数据啦！"));
        // The item is read from the adapter before the click, so the expected URL prefix comes
        // from the row that was actually tapped.
        YSNews news = ((BigImageNewsAdapter) list.getAdapter()).getData().get(0);
        row(list, 0).performClick();
        waitUntil(() -> fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class) != null);
        // The detail URL is the item's html_url with a "?json={" query appended. Only that prefix
        // is checked.
        assertTrue(fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class).getUrl().startsWith(news.html_url + "?json={"));
    }

    /**
     * Row 3 is a doctor-answer card that shows its asker and the doctor_text_qw marker. Row 1 is a
     * card whose asker block is INVISIBLE (not GONE), whose nine-grid images open the preview at
     * the tapped index, and whose avatar opens the profile of author d3.
     */
    @Test
    public void headlineTabShowsNewsAndDoctorCardsWithImagePreviewAndAvatarToProfile() {
        MainActivity main = AppTestSupport.launchMain();
        RecyclerView list = headlineTab(main).recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("八段锦完整跟练", text(row(list, 0), R.id.tvTitle));
        View asked = row(list, 3);
        assertEquals("陈静", text(asked, R.id.tv_author_name));
        assertTrue(text(asked, R.id.asker_content).startsWith("@孙妈妈："));
        assertEquals(View.VISIBLE, asked.findViewById(R.id.doctor_text_qw).getVisibility());

        View card = row(list, 1);
        assertTrue(text(card, R.id.doctor_content).startsWith("多为阳气不足"));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ll_asker).getVisibility());
        ((ViewGroup) card.findViewById(R.id.nineGrid)).getChildAt(1).performClick();
        // Robolectric only records the intent here, so the preview activity is never created. The
        // checks run on the extras alone: CURRENT_ITEM and the serialized ImageInfo list.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));
        @SuppressWarnings("unchecked")
        List<ImageInfo> images = (List<ImageInfo>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO);
        assertEquals("https://img.news.example/q4d2.jpg", images.get(1).getBigImageUrl());

        card.findViewById(R.id.iv_author_url).performClick();
        waitUntil(() -> fragment(main.getSupportFragmentManager(), SelfFocusDoctorDetailFragment.class) != null);
        assertEquals("d3", fragment(main.getSupportFragmentManager(), SelfFocusDoctorDetailFragment.class).getAuthor_id());
    }

    /** The row at position, laid out at once (row() waits for the list's next frame). */
    static View rowNow(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. Measuring at the list's current size with
        // EXACTLY and calling layout runs that pass at once, so the holder exists without waiting
        // for a frame. If the position cannot be laid out, findViewHolderForAdapterPosition
        // returns null and the call throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Three items are appended: an n_type 8 card whose article_brief and article_thumbnail_url are
     * JSON strings nested inside the JSON, a three-image row and a two-image row. The three-image
     * holder is then rebound to the two-image item, and its third ImageView must not keep the old
     * picture.
     */
    @Test
    public void headlineCardWithThumbnailsOnlyShowsAndARecycledRowWithTwoImagesDropsTheOldThird() {
        MainActivity main = AppTestSupport.launchMain();
        RecyclerView list = headlineTab(main).recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        NewsMultiTypeAdapter adapter = (NewsMultiTypeAdapter) list.getAdapter();
        adapter.addData(MultipleItemBuilder.getMultipleItemData(main, JSON.parseArray("[{n_type:'8',"
                + "article_brief:'{\"doctorName\":\"陈静\",\"askerName\":\"刘先生\",\"askerContent\":\"要吃药吗？\"}',"
                + "article_thumbnail_url:'{\"doctorThumbUrls\":[\"d.jpg\"],\"askerThumbUrls\":[\"a.jpg\"]}'},"
                + "{n_type:'1',title:'三图',urlLists:['1.jpg','2.jpg','3.jpg']},{n_type:'1',title:'两图',urlLists:['1.jpg','2.jpg']}]", YSNews.class)));
        // With 8 loaded rows and 3 appended items the count is 11, so card is 8, the three-image
        // row is 9 and the two-image row is 10.
        int card = adapter.getItemCount() - 3;
        assertEquals("陈静", text(rowNow(list, card), R.id.tv_author_name));

        View three = rowNow(list, card + 1);
        ImageView third = three.findViewById(R.id.ivCenterImg3);
        ColorDrawable loaded = new ColorDrawable(Color.RED); // the picture the three-image row got
        third.setImageDrawable(loaded);
        // Calling bindViewHolder directly does what RecyclerView does when it reuses a recycled
        // holder for another position.
        adapter.bindViewHolder((BaseViewHolder) list.getChildViewHolder(three), card + 2); // as RecyclerView reuses the row
        assertEquals("两图", text(three, R.id.tvTitle));
        assertNotSame(loaded, third.getDrawable());
    }

    /**
     * A private Server on port 0 (any free port) serves the feed, so the article it publishes does
     * not reach the shared server other tests use. The refresh must add exactly one row at
     * position 0, and the adapter must receive a single insert of one item rather than a full
     * reload.
     */
    @Test
    public void headlineRefreshInsertsTheNewerRowAtTheTop() throws IOException {
        // This makes sure the shared server is running before the property is pointed away from
        // it.
        AppTestSupport.server();
        Server own = Server.start(0, null); // of its own, for the article it publishes
        System.setProperty("topnews.server", own.baseUrl());
        try {
            YSDoctorListFragment feed = headlineTab(AppTestSupport.launchMain());
            waitUntil(() -> feed.recyclerView.getAdapter().getItemCount() == 8);
            // The list is taken after the first page has loaded and is later expected to hold only
            // the refresh's insert notice.
            List<String> told = AppTestSupport.notices(feed.recyclerView.getAdapter());
            own.publish("{'uu_id':'a99','n_type':'1','cats':[],'author_id':'d1','title':'秋季进补先调脾胃','publish_time':'2024-06-09 08:00',"
                    + "'urlLists':['https://img.news.example/a99.jpg']}");
            feed.refreshLayout.startRefresh();
            waitUntil(() -> feed.recyclerView.getAdapter().getItemCount() == 9);
            assertEquals("秋季进补先调脾胃", text(row(feed.recyclerView, 0), R.id.tvTitle));
            assertEquals(Arrays.asList("inserted 0+1"), told);
        } finally {
            // The private server is stopped even when an assertion fails, so its port and thread
            // do not outlive the test.
            own.stop();
        }
    }

    /**
     * Both tabs first load with the server down and show their retry view. Once the server is
     * back, the video tab reloads through freshRedPoint and may hold only n_type 5 or 6 items. The
     * headline tab reloads through its retry view, then pages to the end and keeps its count after
     * a refresh with nothing new.
     */
    @Test
    public void failedFirstPagesRecoverByRefreshOfTheEmptyVideoListAndByTheHeadlineRetryThenPageToTheEnd() {
        AppTestSupport.serverDown(true);
        MainActivity main = AppTestSupport.launchMain();
        YSVideoFragment video = videoTab(main);
        waitUntil(() -> video.getView().findViewById(R.id.refresh_view) != null);
        YSDoctorListFragment feed = headlineTab(main);
        waitUntil(() -> feed.getView().findViewById(R.id.refresh_view) != null);
        AppTestSupport.serverDown(false);

        // The tab is clicked again because the headline tab is showing at this point, and
        // freshRedPoint is then called on the video fragment.
        videoTab(main).freshRedPoint();
        waitUntil(() -> video.recyclerView.getAdapter().getItemCount() == 8);
        assertEquals("示例资讯引擎为您推荐8条更新", text(video.getView(), R.id.tv_update_item_nums));
        assertEquals("八段锦完整跟练", text(row(video.recyclerView, 0), R.id.tvTitle));
        for (YSNews news : ((BigImageNewsAdapter) video.recyclerView.getAdapter()).getData()) {
            assertTrue(news.title, "5".equals(news.n_type) || "6".equals(news.n_type)); // videos, not articles
        }

        headlineTab(main).getView().findViewById(R.id.refresh_view).performClick();
        RecyclerView list = feed.recyclerView;
        // Each step waits for the count and then scrolls to the end to ask for the next page: 8,
        // then 8 + 8 = 16, then 16 + 3 = 19, where the short third page is the last one.
        for (int count : new int[]{8, 16, 19}) {
            waitUntil(() -> list.getAdapter().getItemCount() == count);
            list.scrollBy(0, 100000);
        }
        waitUntil(() -> "没有更多文章了".equals(ShadowToast.getTextOfLatestToast()));
        feed.refreshLayout.startRefresh();
        waitUntil(() -> text(feed.getView(), R.id.tv_update_item_nums).equals("示例资讯引擎：已是最新数据啦！"));
        // After the end-of-list toast and the empty refresh, the count must still be 19, so
        // neither call may add or drop rows.
        assertEquals(19, list.getAdapter().getItemCount());
    }
}
