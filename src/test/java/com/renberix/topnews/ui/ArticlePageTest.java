package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Tag;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.event.FreshEvent;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** The article / video page (J11) and the calls its HTML makes on the "android" bridge (J12). */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

    /** The newest fragment of the class on the main screen's stack, or null. */
    static <T extends Fragment> T top(MainActivity main, Class<T> c) {
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            found = c.isInstance(f) ? c.cast(f) : found;
        }
        return found;
    }

    /** Taps the first row of the given n_type in the home list and returns the page it opens. */
    static YSNewsDetailFragment openRow(MainActivity main, String nType) {
        waitUntil(() -> main.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        int pos = adapter.getHeaderLayoutCount();
        while (!nType.equals(((YSNews) adapter.getData().get(pos - adapter.getHeaderLayoutCount())).n_type)) {
            pos++;
        }
        list.scrollToPosition(pos);
        waitUntil(() -> true);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        waitUntil(() -> top(main, YSNewsDetailFragment.class) != null);
        return top(main, YSNewsDetailFragment.class);
    }

    /** Calls window.android.fn(arg) as the page's script does. */
    static void js(YSNewsDetailFragment page, String fn, String arg) {
        try {
            Object bridge = shadowOf((WebView) page.getView().findViewById(R.id.web)).getJavascriptInterface("android");
            Method m = bridge.getClass().getMethod(fn, String.class);
            m.setAccessible(true);
            m.invoke(bridge, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> true);
    }

    @Test
    public void videoRowLoadsTheArticleForUserAndDeviceWithThePlayerNotStartedOnMobileData() {
        String user = AppTestSupport.logIn("13900001101");
        MainActivity main = AppTestSupport.launchMain();
        View page = openRow(main, "6").getView();

        assertEquals("资讯视频", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.news.example/health-mobile-web/article/a17.html?json={userId:" + user + ",deviceId:}",
                shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        EasyJCVideoPlayer player = page.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://video.news.example/v17.mp4", player.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void loadErrorShowsNoNetworkUntilRetryReloadsThePage() {
        MainActivity main = AppTestSupport.launchMain();
        View page = openRow(main, "1").getView();
        WebView web = page.findViewById(R.id.web);
        View state = page.findViewById(R.id.net_state);
        assertEquals(View.GONE, page.findViewById(R.id.videoPlayer).getVisibility());

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, state.getVisibility());

        state.findViewById(R.id.ll_no_network).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void bridgeOpensTheAuthorSwitchesTheVideoAndPreviewsImages() {
        MainActivity main = AppTestSupport.launchMain();
        YSNewsDetailFragment page = openRow(main, "5");
        EasyJCVideoPlayer player = page.getView().findViewById(R.id.videoPlayer);

        js(page, "goMoreVideo", "{\"html_url\":\"https://www.news.example/health-mobile-web/article/a23.html\",\"title\":\"t\","
                + "\"urlLists\":[\"https://img.news.example/a23.jpg\",\"https://video.news.example/v23.mp4\"]}");
        assertEquals("https://video.news.example/v23.mp4", player.url);
        js(page, "goMoreVideo", "{\"title\":\"t\",\"urlLists\":[\"https://img.news.example/a.jpg\",\"https://img.news.example/b.jpg\"]}");
        assertEquals(View.GONE, player.getVisibility());

        js(page, "showBigPictrue", "{\"index\":\"1\",\"urlList\":[\"https://img.news.example/a.jpg\",\"https://img.news.example/b.jpg\"]}");
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
        List<ImageInfo> images = (List<ImageInfo>) preview.getSerializableExtra("IMAGE_INFO");
        assertEquals("https://img.news.example/b.jpg", images.get(1).getBigImageUrl());

        js(page, "goToAuthor", "d3");
        assertEquals("d3", top(main, SelfFocusDoctorDetailFragment.class).getAuthor_id());
    }

    /** What the pages below hear when the article page is left. */
    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(FreshEvent e) {
            events.add("fresh");
        }

        @Subscribe
        public void on(FragmentEvent e) {
            events.add(e.tag);
        }

        @com.hwangjr.rxbus.annotation.Subscribe(tags = {@Tag("fromSelfFocusDetailFragmentToFresh")})
        public void on(Boolean b) {
            events.add("myLists");
        }
    }

    @Test
    public void fromTheAuthorsPageAuthorLinkGoesBackAndLeavingPostsTheRefreshEvents() {
        MainActivity main = AppTestSupport.launchMain();
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        RxBus.get().register(heard);
        YSNewsDetailFragment page = YSNewsDetailFragment.newInstance();
        page.setUrl("https://www.news.example/health-mobile-web/article/a15.html?json={userId:,deviceId:}");
        page.setN_type("1");
        page.setFromAuthor(true);
        page.setFromMy();
        page.setFreshMeUi(true);
        EventBus.getDefault().post(new OpenFragmentEvent(page));
        waitUntil(() -> page.getView() != null);

        js(page, "goToAuthor", "d1");
        assertNull(top(main, SelfFocusDoctorDetailFragment.class));
        assertFalse(main.getSupportFragmentManager().getFragments().contains(page));
        assertTrue(heard.events.toString(), heard.events.containsAll(java.util.Arrays.asList("fresh", "webView", "myLists")));
        EventBus.getDefault().unregister(heard);
        RxBus.get().unregister(heard);
    }
}
