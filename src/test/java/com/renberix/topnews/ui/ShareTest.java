package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static com.renberix.topnews.ui.ArticlePageTest.js;
import static com.renberix.topnews.ui.ArticlePageTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.widget.CoinDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The article page's share panel, the share through the platform stand-in and the share report (J13). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static final String LINK = "https://www.news.example/health-mobile-web/article/a24.html";

    /** Opens the panel as the page's share link does, taps a target and waits for the platform's answer. */
    static ShareAction share(YSNewsDetailFragment page, String shareInfo, int target) {
        js(page, "shareBoxFn", shareInfo);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(target).performClick();
        waitUntil(() -> !panel.isShowing());
        return ShareAction.last();
    }

    static int shared(String user) {
        return JSON.parseObject(AppTestSupport.post("/articleShare/mobile/getArticleShareList",
                "{\"user_id\":\"" + user + "\",\"pageNo\":\"0\"}")).getJSONArray("data").size();
    }

    @Test
    public void articleSharedToWeChatIsReportedAndShowsTheCoinDialog() {
        String user = AppTestSupport.logIn("13900001301");
        MainActivity main = AppTestSupport.launchMain();
        YSNewsDetailFragment page = openRow(main, "1");

        ShareAction sent = share(page, "{\"uuId\":\"a24\",\"article_id\":\"a24\",\"title\":\"夏季养生十要点\",\"link\":\"" + LINK
                + "\",\"desc\":\"安然度夏\",\"imgUrl\":\"https://img.news.example/a24a.jpg\"}", R.id.ll_share_wechat);
        assertEquals(SHARE_MEDIA.WEIXIN, sent.getPlatform());
        UMWeb web = (UMWeb) sent.getMedia();
        assertEquals(LINK, web.toUrl());
        assertEquals("夏季养生十要点", web.getTitle());
        assertEquals("安然度夏", web.getDescription());

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        assertEquals("分享成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tint)).getText().toString());
        assertEquals(1, shared(user));
        Calendar c = Calendar.getInstance();
        assertEquals("" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH),
                SharedPrefsUtils.getStringSharePre(main, "IS_TODAY_SHARED", ""));
    }

    @Test
    public void failedOrCancelledShareOnlyToastsAndIsNotReported() {
        String user = AppTestSupport.logIn("13900001302");
        MainActivity main = AppTestSupport.launchMain();
        YSNewsDetailFragment page = openRow(main, "1");
        String untitled = "{\"article_id\":\"a24\",\"link\":\"" + LINK + "\",\"desc\":\"d\"}";

        ShareAction.answerNextWith("error");
        ShareAction sent = share(page, untitled, R.id.ll_share_friends);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, sent.getPlatform());
        assertEquals("每日精选资讯", sent.getMedia().getTitle());
        assertEquals("失败WEIXIN_CIRCLE did not take the share", ShadowToast.getTextOfLatestToast());

        ShareAction.answerNextWith("cancel");
        assertEquals(SHARE_MEDIA.QQ, share(page, untitled, R.id.ll_share_qq).getPlatform());
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());

        assertEquals(0, shared(user));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CoinDialog);
    }
}
