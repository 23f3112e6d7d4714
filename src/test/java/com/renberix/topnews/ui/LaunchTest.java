/*
 * Runs a cold start under Robolectric: with a stubbed server and the login flag seeded to true,
 * the splash screen is built and awaited until it finishes. The test then checks that the splash
 * cleared the login flag, cached its config, and started the main screen, which is built from that
 * same intent to verify its tab bar.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.activity.SplashActivity;
import com.renberix.topnews.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashFetchesConfigLogsOutOnFirstInstallAndOpensMainScreenWithFiveTabs() {
        AppTestSupport.server();
        // Seeding true makes the later false meaningful, because that read defaults to true and
        // passes only if splash explicitly stored false.
        SharedPrefsUtils.setBoolSharePre(RuntimeEnvironment.getApplication(), "isLogined", true);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash work completes after setup returns, so the test polls until the activity is
        // finishing before checking its side effects.
        waitUntil(() -> splash.isFinishing());

        assertFalse(SharedPrefsUtils.getBoolSharePre(splash, "isLogined", true));
        assertNotNull(SharedPrefsUtils.getStringSharePre(splash, "SP_SPLASH_DATA", null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent carries over whatever extras the splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        assertEquals(5, tabs.getChildCount());
        assertEquals(0, tabs.getCurrentTab());
    }
}
