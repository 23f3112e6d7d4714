package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static com.renberix.topnews.ui.ArticlePageTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.PushVideoInfo;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.activity.SplashActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.view.EasyJCVideoPlayer;
import com.renberix.topnews.umeng.LoginPhoneActivity;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Push (J04): the user's tag, a tapped notification, and a notification while the app is open. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String PAGE = "https://www.news.example/health-mobile-web/article/a05.html";

    @Test
    public void tappedNotificationOpensItsVideoArticleThroughSplashAndMainScreen() {
        String user = AppTestSupport.logIn("13900001401");
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "IS_FIRST_INSTALL", true);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("pageUrl", PAGE)
                .putExtra("videoUrl", "https://video.news.example/v05.mp4").putExtra("videoImage", "https://img.news.example/a05.jpg")
                .putExtra("n_type", "5").putExtra("fromPush", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitUntil(() -> splash.isFinishing());
        // the main screen is started at once with the push, and again (reaching the same one) when the config answers
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        while (toMain.getStringExtra("pageUrl") == null) {
            toMain = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        waitUntil(() -> top(main, YSNewsDetailFragment.class) != null);

        View page = top(main, YSNewsDetailFragment.class).getView();
        assertEquals("资讯视频", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(PAGE + "?json={userId:" + user + ",deviceId:}", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("https://video.news.example/v05.mp4", ((EasyJCVideoPlayer) page.findViewById(R.id.videoPlayer)).url);
        assertEquals(Collections.singleton(user), JPushInterface.getTags());
    }

    static YSNewsDetailFragment notify(MainActivity main, String pageUrl, String nType, String videoUrl) {
        PushVideoInfo info = new PushVideoInfo();
        info.setPageUrl(pageUrl);
        info.setN_type(nType);
        info.setVideoUrl(videoUrl);
        info.setVideoImage(videoUrl);
        RxBus.get().post("fromNotify", info);
        waitUntil(() -> true);
        YSNewsDetailFragment page = top(main, YSNewsDetailFragment.class);
        if (page != null) {
            main.onBackPressed();
            waitUntil(() -> true);
        }
        return page;
    }

    @Test
    public void notificationWhileOpenFallsBackToAnArticleAndNeedsAPage() {
        MainActivity main = AppTestSupport.launchMain();

        YSNewsDetailFragment page = notify(main, PAGE, null, null);
        assertEquals("1", page.getN_type());
        assertEquals("资讯详情", page.getTitle());
        page = notify(main, PAGE, "6", "");
        assertEquals("资讯详情", page.getTitle());
        assertNull(notify(main, "", "6", "https://video.news.example/v05.mp4"));
    }

    @Test
    public void phoneLoginTagsPushWithTheNewUser() {
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13900001403");
        login.findViewById(R.id.tv_sms_code).performClick();
        waitUntil(() -> AppTestSupport.smsCode("13900001403") != null);
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(AppTestSupport.smsCode("13900001403"));
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> login.isFinishing());

        assertEquals(Collections.singleton(UserDatabase.getInstance(login).getUserId()), JPushInterface.getTags());
    }
}
