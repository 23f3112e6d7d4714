package com.renberix.topnews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.four.MeFragment;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private MainActivity launchAndTapMeTab() {
        AppTestSupport.server();
        AppTestSupport.freshEventBuses();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        tabs.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void meTabWhileLoggedOutStaysOnTheTabAndOpensLogin() {
        MainActivity main = launchAndTapMeTab();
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
        FileObjectUtils.writeObject(app, login, "loginInfo");
        SharedPrefsUtils.setBoolSharePre(app, "isLogined", true);

        MainActivity main = launchAndTapMeTab();
        assertEquals(4, ((CommonTabLayout) main.findViewById(R.id.comm_tab)).getCurrentTab());
        assertNull(shadowOf(main).getNextStartedActivity());
        boolean meShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            meShown |= f instanceof MeFragment && !f.isHidden();
        }
        assertTrue(meShown);
    }
}
