/*
 * Checks the main screen's bottom tab bar and its handling of push intents. A shared helper starts
 * a stubbed server and fresh event buses, launches MainActivity and clicks the fifth tab. The two
 * tab tests differ only in whether a login object and flag are stored first, so that tab either
 * opens the login screen or shows MeFragment. The third test recreates an activity launched with a
 * pageUrl extra, checks that the detail page survives, and checks that a later opened notification
 * stacks another one.
 */
package com.renberix.topnews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.four.MeFragment;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private MainActivity launchAndTapMeTab() {
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        // Index 4 is the last of the five tabs the launch test counts.
        tabs.getChildAt(4).performClick();
        // Click handling and fragment transactions are posted to the main looper, so it is idled
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void meTabWhileLoggedOutStaysOnTheTabAndOpensLogin() {
        MainActivity main = launchAndTapMeTab();
        // When logged out, the selection stays on the default tab 0 and does not move to 4.
        assertEquals(0, ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getCurrentTab());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void meTabWhileLoggedInShowsMeFragment() {
        Context app = RuntimeEnvironment.getApplication();
        UserRegisterResponseVo login = new UserRegisterResponseVo();
        login.setUuid("shell-user");
        login.setUserName("shell");
        // The logged-in state needs both the serialized login object under "loginInfo" and the
        // flag.
        FileObjectUtils.writeObject(app, login, "loginInfo");
        SharedPrefsUtils.setBoolSharePre(app, "isLogined", true);

        MainActivity main = launchAndTapMeTab();
        assertEquals(4, ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getCurrentTab());
        assertNull(shadowOf(main).getNextStartedActivity());
        boolean meShown = false;
        // Several fragments are attached at once, so the check looks for any MeFragment that is
        // not hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            meShown |= f instanceof MeFragment && !f.isHidden();
        }
        assertTrue(meShown);
    }

    @Test
    public void recreatedFromItsPushIntentKeepsThePushedPageAndTakesTheNextPush() {
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        String page = "https://www.news.example/health-mobile-web/article/";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pageUrl", page + "a05.html");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, push).setup();
        // recreate() rebuilds the activity with the same intent, so a back stack count of 1 shows
        // the pushed article was restored once, not added again.
        app.recreate();
        FragmentManager fm = app.get().getSupportFragmentManager();
        assertEquals(1, fm.getBackStackEntryCount());

        // An opened notification for a different page is expected to push a second detail fragment
        // on top.
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "pageUrl", page + "a01.html");
        assertEquals(2, fm.getBackStackEntryCount());
        // The newest fragment is last in getFragments; its URL is the pushed page with a "?json="
        // query appended.
        assertTrue(((YSNewsDetailFragment) fm.getFragments().get(fm.getFragments().size() - 1)).getUrl().startsWith(page + "a01.html?json="));
        // Ends the activity's lifecycle explicitly so the recreated instance does not outlive the
        // test.
        app.pause().stop().destroy();
    }
}
