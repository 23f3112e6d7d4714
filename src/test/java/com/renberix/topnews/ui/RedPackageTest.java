package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static com.renberix.topnews.ui.ArticlePageTest.openRow;
import static com.renberix.topnews.ui.ArticlePageTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.four.RedPackageFragment2;
import com.renberix.topnews.widget.CoinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

/** The daily red packet (J14), opened from the home list's button. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageTest {

    static View openRedPacket(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        waitUntil(() -> top(main, RedPackageFragment2.class) != null && top(main, RedPackageFragment2.class).getView() != null);
        return top(main, RedPackageFragment2.class).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tasksShowWhatTheUserReadAndSharedTodayAndTheSignInIsClaimed() throws IOException {
        AppTestSupport.logIn("13900001501");
        MainActivity main = AppTestSupport.launchMain();
        YSNewsDetailFragment article = openRow(main, "1");
        // the web view's request for the page, which the server counts as a read
        new URL(HttpClient.serverUrl(shadowOf((WebView) article.getView().findViewById(R.id.web)).getLastLoadedUrl())).openStream().close();
        ShareTest.share(article, "{\"article_id\":\"a24\",\"link\":\"" + ShareTest.LINK + "\"}", R.id.ll_share_qzone);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        main.onBackPressed();
        View page = openRedPacket(main);
        waitUntil(() -> text(page, R.id.tv_money).equals("0.00元"));

        assertEquals("0.50元", text(page, R.id.tv_coin_number));
        assertEquals("已完成", text(page, R.id.tv_read_article_status));
        assertEquals("已完成", text(page, R.id.tv_forwarding_article_status));
        assertNotEquals("已完成", text(page, R.id.tv_sigin_status));

        page.findViewById(R.id.tv_get_money).performClick();
        waitUntil(() -> text(page, R.id.tv_get_money).equals("今日已领取红包"));
        assertEquals("0.50元", text(page, R.id.tv_money));
        assertEquals("已完成", text(page, R.id.tv_sigin_status));
        assertFalse(page.findViewById(R.id.tv_get_money).isClickable());
    }

    @Test
    public void secondClaimOfTheDayToastsTheServersMessage() {
        String user = AppTestSupport.logIn("13900001502");
        MainActivity main = AppTestSupport.launchMain();
        View page = openRedPacket(main);
        waitUntil(() -> text(page, R.id.tv_money).equals("0.00元"));
        // claimed meanwhile on another device
        AppTestSupport.post("/searchMobile/getUserSignIn", "{\"userId\":\"" + user + "\"}");

        page.findViewById(R.id.tv_get_money).performClick();
        waitUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日已领取红包", text(page, R.id.tv_get_money));
        assertEquals("0.50元", text(page, R.id.tv_money));
    }

    @Test
    public void serverDownShowsTheErrorUntilRetryAndLoggedOutClaimOnlyToasts() throws IOException {
        MainActivity main = AppTestSupport.launchMain();
        String up = System.getProperty(HttpClient.SERVER_PROPERTY);
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty(HttpClient.SERVER_PROPERTY, up.replaceFirst(":\\d+$", ":" + closed.getLocalPort()));
        View page;
        try {
            page = openRedPacket(main);
            waitUntil(() -> "很抱歉，网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(HttpClient.SERVER_PROPERTY, up);
        }
        View state = page.findViewById(R.id.status_view);
        assertEquals(View.VISIBLE, state.getVisibility());

        state.findViewById(R.id.refresh_view).performClick();
        waitUntil(() -> state.getVisibility() == View.GONE);
        assertEquals("0元", text(page, R.id.tv_money));

        page.findViewById(R.id.tv_get_money).performClick();
        assertEquals("您没有登录，请先登录！", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        assertNotEquals("今日已领取红包", text(page, R.id.tv_get_money));
    }
}
