/*
 * Tests the jobs the main shell runs around its tabs. The first is a two-press exit that clears
 * the cached list. The second is the update prompt, chosen by comparing the installed versionName
 * with the version check. The third is the red dots that received notifications put on tabs. Each
 * test starts the app through AppTestSupport, and the @After method closes it and resets the
 * static AppConstants flags that tests change, since statics outlive a single test. Dialogs are
 * found as the latest showing dialog, and downloads through the id the app stores under
 * "download_id".
 */
package com.renberix.topnews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.constants.AppConstants;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsListFragment;
import com.renberix.topnews.ui.fragment.first.HomeFragment;
import com.renberix.topnews.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The main shell around the tabs: exit, the update prompt from the version check, the red dots. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetFlags() {
        AppTestSupport.closeApp();
        // These statics stay in the process between tests, so they are restored to their defaults
        // after each one.
        AppConstants.isHomeRefreshing = false;
        AppConstants.isDoctorRefreshing = false;
        AppConstants.isNetworkAvailable = true;
    }

    /** The version the app reports, as the package manager gives it (the app drops the first char). */
    private void installedVersion(String versionName) {
        // Writes into Robolectric's package info for this package, so it must run before startApp
        // for the app to read the new versionName.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dismissed dialog, so only one that is showing counts.
        return d != null && d.isShowing() ? d : null;
    }

    private DownloadManager.Request download() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The id is stored as a string; with no stored id, no download was enqueued and null is
        // returned.
        String id = SharedPrefsUtils.getStringSharePre(app, "download_id", null);
        return id == null ? null : dm.getRequest(Long.parseLong(id));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExitsAndClearsTheFoodCache() {
        MainActivity main = AppTestSupport.startApp();
        // Saves a list under "f10" so the exit has cache to clear.
        ListCache.get().saveList(main, "f10", new MessageNews());
        assertTrue(ListCache.get().isHasCatch(main));

        main.onBackPressed();
        // The first press only toasts; the activity and cache both stay.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(ListCache.get().isHasCatch(main));

        // The second press comes within the two-second window, so it finishes the activity and
        // empties the cache.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(ListCache.get().isHasCatch(main));
    }

    @Test
    public void olderVersionGetsAnOptionalUpdateToDismissOrDownload() {
        // 1.2.9 is below the 1.3.0 named in the download URL but not below the minimum, so the
        // update is optional.
        installedVersion("v1.2.9");
        MainActivity main = AppTestSupport.startApp();
        Dialog prompt = shownDialog();
        assertNotNull(prompt);
        // The tip content comes from the version check response, with sections separated by the
        // line breaks shown.
        assertTrue(((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString()
                .startsWith("功能：\n1. 新增四季饮食专题\r\n2. 新增每日签到红包\r\n特性：\n1. 视频列表支持大图播放\r\n优化：\n1."));
        assertEquals(app.getString(R.string.update_cancle), ((TextView) prompt.findViewById(R.id.btn_cancle)).getText().toString());
        // Cancel closes the dialog without enqueueing a download and leaves the app running.
        prompt.findViewById(R.id.btn_cancle).performClick();
        assertNull(shownDialog());
        assertNull(download());
        assertFalse(main.isFinishing());

        AppTestSupport.closeApp(); // the next launch asks again
        MainActivity again = AppTestSupport.startApp();
        // Confirming toasts, enqueues a DownloadManager request for the apk, and closes the dialog
        // while the app stays open.
        shownDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("开始下载！", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.news.example/app/topnews-1.3.0.apk", shadowOf(download()).getUri().toString());
        assertNull(shownDialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void versionBelowTheMinimumMustUpdateAndExitsAndTheCurrentOneIsNotAsked() {
        installedVersion("v0.9.0");
        MainActivity main = AppTestSupport.startApp();
        Dialog prompt = shownDialog();
        // The forced prompt cannot be cancelled and uses the force label on its cancel button.
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(app.getString(R.string.update_force_cancle), ((TextView) prompt.findViewById(R.id.btn_cancle)).getText().toString());
        // Confirming a forced update enqueues the download, then finishes the activity and kills
        // the process.
        prompt.findViewById(R.id.btn_ok).performClick();
        assertNotNull(download());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // An installed version equal to the offered one gets no prompt at all.
        installedVersion("v1.3.0");
        AppTestSupport.closeApp();
        AppTestSupport.startApp();
        assertNull(shownDialog());
    }

    private static boolean dot(CommonTabLayout tabs, int i) {
        // Each tab view holds a child tagged "dot", and the dot counts as shown only when that
        // child is VISIBLE.
        return tabs.getChildAt(i).findViewWithTag("dot").getVisibility() == View.VISIBLE;
    }

    @Test
    public void pushedContentShowsTheRedDotOfItsTabAndChoosingTheTabHidesIt() {
        MainActivity main = AppTestSupport.startApp();
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        // Worked mapping from the asserts: n_type 1 dots tab 0, n_type 5 dots tab 1, and n_type 8
        // dots tab 2.
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "pageUrl", "https://www.news.example/a05.html", "n_type", "1");
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "n_type", "5");
        assertTrue(dot(tabs, 0));
        assertTrue(dot(tabs, 1));
        assertFalse(dot(tabs, 2));
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "n_type", "8");
        assertTrue(dot(tabs, 2));

        tabs.getChildAt(0).performClick(); // reselect home
        // Reselecting home clears only its own dot, records HOT_DOT_HOME, and does not start a
        // refresh.
        assertFalse(dot(tabs, 0));
        assertTrue(dot(tabs, 1));
        assertFalse(AppConstants.isHomeRefreshing);
        assertNotNull(SharedPrefsUtils.getStringSharePre(main, "HOT_DOT_HOME", null));

        tabs.getChildAt(1).performClick();
        // The tab switch posts work to the main looper, which must be idled before the dot and
        // prefs are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dot(tabs, 1));
        assertNotNull(SharedPrefsUtils.getStringSharePre(main, "HOT_DOT_VIDEO", null));
        HomeFragment home = AppTestSupport.fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // Home is hidden, not removed, so its child fragments can still be read.
        assertTrue(home.isHidden());

        // new home content pushed while offline: choosing home refreshes its current channel
        final YSNewsListFragment first = AppTestSupport.fragment(home.getChildFragmentManager(), YSNewsListFragment.class);
        // With the network flag off, choosing home cannot refresh from the server.
        AppConstants.isNetworkAvailable = false;
        AppTestSupport.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "n_type", "1");
        tabs.getChildAt(0).performClick();
        assertFalse(dot(tabs, 0));
        assertFalse(AppConstants.isHomeRefreshing);
        // Offline, the current channel shows its update banner with the already-latest message
        // instead of refreshing.
        AppTestSupport.waitUntil(() -> first.ll_update_item_nums.getVisibility() == View.VISIBLE);
        assertEquals("示例资讯引擎：已是最新数据啦！", first.tv_update_item_nums.getText().toString());
    }
}
