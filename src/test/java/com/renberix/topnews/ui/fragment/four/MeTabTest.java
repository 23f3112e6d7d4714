/*
 * Robolectric UI tests open the fifth tab of MainActivity for a logged-in user and follow its
 * entries: footprint lists, followed authors, theme switch, logout, version notes and the
 * share-app page. Tests seed the server through the app's own HttpClient (post, follow) or through
 * a plain OkHttp page request that records an article read (visit). They then reach a screen with
 * open, which starts the activity through openMeTab while main is still null. Screens are found by
 * walking fragment managers (find, list, top), and rows are read from the quick adapters once
 * RecyclerView layout has run (rows, row, state). Every test ends in tearDown.
 */
package com.renberix.topnews.ui.fragment.four;

import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.login.SmsCodeParamsVo;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.model.me.SelfMessageNewsOutVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.server.Server;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.four.child.MyFocusFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfInfoFragment;
import com.renberix.topnews.ui.fragment.four.child.VersionDetailFragment;
import com.renberix.topnews.ui.fragment.four.child.YSSelfNewsListFragment;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The "me" tab of a logged-in user and the screens it opens (footprints, follows, theme, logout, version, share page). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Base URL of the API paths sent through post and visit.
     */
    private static final String API = "https://www.news.example/health-mobile-web/";
    /**
     * Refresh paths of the reads and shares lists. list() tells the history fragments apart by the
     * end of their refresh URL.
     */
    private static final String READS = "articleRead/mobile/getArticleReadList", SHARES = "articleShare/mobile/getArticleShareList";

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Null until openMeTab. A test that destroys its own activity resets it to null, so tearDown
     * only destroys a live one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null until openMeTab, and open() checks it to start the activity lazily.
     */
    private MainActivity main;
    /**
     * The "me" tab fragment, looked up again after every openMeTab.
     */
    private MeFragment me;

    @Test
    public void meTabShowsTheUserOpensEachEntryAndRefreshesOnEvents() {
        AppTestSupport.logIn(ctx, "13700000001");
        openMeTab();
        assertEquals("13700000001", me.tv_name.getText().toString());
        assertEquals("今日未领取", me.tv_coin_status.getText().toString());
        // entries and screens are parallel arrays: entry i must open screen i.
        int[] entries = {R.id.tv_collect, R.id.rl_wallet, R.id.rl_red_package, R.id.rl_feedback, R.id.rl_coin};
        Class<?>[] screens = {SelfInfoFragment.class, MyWalletFragment.class, MyRedPackageFragment.class, FeedBackFragment.class, RedPackageFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // From the second entry on, back first returns to the "me" tab.
            if (i > 0) {
                main.onBackPressed();
            }
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(open(entries[i])));
        }
        // the gold-coin screen takes today's coins and posts FragmentEvent("redpackage")
        top().getView().findViewById(R.id.tv_get).performClick();
        waitUntil(() -> me.tv_coin_status.getText().toString().startsWith("今日已领"));
        assertEquals("今日已领10金币", me.tv_coin_status.getText().toString());
    }

    @Test
    public void footprintsListWhatTheServerRecordedPageOnAndRefreshOnReturnFromAnArticle() {
        String user = AppTestSupport.logIn(ctx, "13700000002");
        // Ten reads, a01 to a10. A second read of a04 also collects it, and a02 is shared.
        for (int i = 1; i <= 10; i++) {
            visit(user, String.format("a%02d", i), "");
        }
        visit(user, "a04", "&collect=1");
        post(user, "articleShare/mobile/doArticleShare", "article_id", "a02");
        SelfInfoFragment self = (SelfInfoFragment) open(R.id.tv_read);
        YSSelfNewsListFragment reads = list(self, READS), shares = list(self, SHARES), collects = list(self, "getArticleCollectList");
        // 10 distinct articles in all. The second read moves a04 to the top, so the 8-row first
        // page runs from a04 down to a03, and a02 and a01 come on the next page.
        waitUntil(() -> rows(reads).size() == 8);
        assertEquals("a04 a03", rows(reads).get(0).article_id + " " + rows(reads).get(7).article_id);
        // Scrolling far past the end loads that second page.
        reads.recyclerView.scrollBy(0, 100000);
        waitUntil(() -> rows(reads).size() == 10);
        assertEquals("a01", rows(reads).get(9).article_id);
        // Tab 2 holds the collects list and tab 1 the shares list.
        tab(self, 2);
        waitUntil(() -> rows(collects).size() == 1 && "a04".equals(rows(collects).get(0).article_id));
        tab(self, 1);
        waitUntil(() -> rows(shares).size() == 1);

        row(shares.recyclerView, 0).performClick();
        idle();
        String url = ((YSNewsDetailFragment) top()).getUrl();
        // The detail URL carries the user and device as a json query parameter, in the same form
        // that visit builds.
        assertTrue(url, url.matches(".*/article/a02\\.html\\?json=\\{userId:" + user + ",deviceId:.*}"));
        // meanwhile the user shares another article; going back refreshes the lists
        post(user, "articleShare/mobile/doArticleShare", "article_id", "a05");
        main.onBackPressed();
        // Going back reloads the shares list, with the newer a05 first.
        waitUntil(() -> rows(shares).size() == 2 && "a05".equals(rows(shares).get(0).article_id));
    }

    @Test
    public void footprintsShareButtonSharesTheSloganWithTheIconAndLinksTheSite() throws Exception {
        AppTestSupport.logIn(ctx, "13700000009");
        // The mFab of the reads list opens the share panel dialog.
        list((SelfInfoFragment) open(R.id.tv_read), READS).mFab.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.ll_share_wechat).performClick();
        // The panel closes once WeChat is chosen, and the recorded share is checked after that.
        waitUntil(() -> !panel.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        BaseMediaObject web = ShareAction.last().getMedia();
        // The thumbnail is read from BaseMediaObject's private thumb field by reflection.
        Field thumb = BaseMediaObject.class.getDeclaredField("thumb");
        thumb.setAccessible(true);
        assertEquals(Arrays.asList("古人云：善养生者，上养神智、中养形态、下养筋骨", "https://www.news-app.example/images/ntype01.0fe4bd1a.png",
                "https://www.news-app.example"), Arrays.asList(web.getTitle(), ((BaseMediaObject) thumb.get(web)).toUrl(), web.toUrl()));
    }

    @Test
    public void historyListWhenTheServerIsDownThenEmptyThenRefreshed() {
        String user = AppTestSupport.logIn(ctx, "13700000008");
        // With the server down, the first load of the reads list ends in the error state.
        AppTestSupport.serverDown(true);
        YSSelfNewsListFragment reads = list((SelfInfoFragment) open(R.id.tv_read), READS);
        waitUntil(() -> state(reads.recyclerView).getCurrentState() == NetworkStateView.STATE_ERROR);
        // The server address is restored before the retry, or the retry would fail too.
        System.setProperty(HttpClient.SERVER_PROPERTY, AppTestSupport.server().baseUrl());
        state(reads.recyclerView).findViewById(R.id.refresh_view).performClick();
        // This user has read nothing yet, so the retry ends in the empty state.
        waitUntil(() -> state(reads.recyclerView).getCurrentState() == NetworkStateView.STATE_EMPTY);

        reads.refreshLayout.startRefresh();
        // Refreshing with nothing new shows the already-latest bar.
        waitUntil(() -> reads.ll_update_item_nums.getVisibility() == View.VISIBLE);
        for (String a : new String[]{"a01", "a02"}) {
            visit(user, a, "");
            reads.refreshLayout.startRefresh();
            // Each article read just before a refresh comes back at the top, and its row shows the
            // title held in the adapter data.
            waitUntil(() -> rows(reads).size() > 0 && a.equals(rows(reads).get(0).article_id));
            assertEquals(rows(reads).get(0).title, text(row(reads.recyclerView, 0), R.id.tvTitle));
        }
    }

    @Test
    public void leavingFootprintsWhileTheAlreadyLatestBarShowsDoesNotCrashWhenItHides() {
        AppTestSupport.logIn(ctx, "13700000010");
        SelfInfoFragment self = (SelfInfoFragment) open(R.id.tv_read);
        YSSelfNewsListFragment reads = list(self, READS);
        // The follows list lives in the same child fragment manager as the history lists; tab 3
        // shows it.
        MyFocusFragment follows = find(self.getChildFragmentManager(), MyFocusFragment.class);
        tab(self, 3);
        waitUntil(() -> state(reads.recyclerView).getCurrentState() == NetworkStateView.STATE_EMPTY
                && state(follows.recyclerView).getCurrentState() == NetworkStateView.STATE_EMPTY);
        // Both empty lists are refreshed at once, so both bars are up together.
        reads.refreshLayout.startRefresh();
        follows.refreshLayout.startRefresh();
        waitUntil(() -> reads.ll_update_item_nums.getVisibility() == View.VISIBLE
                && follows.ll_update_item_nums.getVisibility() == View.VISIBLE);
        // Leaves the screen while both bars show. Five seconds of main-looper time let their
        // delayed hiding run after the screen is gone.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, reads.ll_update_item_nums.getVisibility());
        assertEquals(View.GONE, follows.ll_update_item_nums.getVisibility());
    }

    @Test
    public void deletingOneReadThenAllSharesUpdatesTheServerAndShowsTheEmptyView() {
        String user = AppTestSupport.logIn(ctx, "13700000003");
        // Each of a01, a02 and a04 is both read and shared, so each list has 3 rows.
        for (String a : new String[]{"a01", "a02", "a04"}) {
            visit(user, a, "");
            post(user, "articleShare/mobile/doArticleShare", "article_id", a);
        }
        SelfInfoFragment self = (SelfInfoFragment) open(R.id.tv_read);
        YSSelfNewsListFragment reads = list(self, READS), shares = list(self, SHARES);
        waitUntil(() -> rows(reads).size() == 3);
        // A delete that fails must leave the list untouched.
        AppTestSupport.serverDown(true);
        delete(reads, 0, R.id.tv_delete_one);
        waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(HttpClient.SERVER_PROPERTY, AppTestSupport.server().baseUrl());
        assertEquals(3, rows(reads).size());
        // Rows run newest first (a04, a02, a01), so row 1 is a02, and the server keeps a04 and
        // a01.
        delete(reads, 1, R.id.tv_delete_one);
        waitUntil(() -> rows(reads).size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("a04 a01", serverIds(user, READS));

        tab(self, 1);
        waitUntil(() -> rows(shares).size() == 3);
        // Delete-all is reached through any row and empties the shares list on the server, while
        // the reads list stays as it was.
        delete(shares, 0, R.id.tv_delete_all);
        waitUntil(() -> rows(shares).isEmpty());
        assertEquals(NetworkStateView.STATE_EMPTY, state(shares.recyclerView).getCurrentState());
        assertEquals("", serverIds(user, SHARES));
        assertEquals("a04 a01", serverIds(user, READS));
    }

    @Test
    public void followedAuthorsListNewestFirstOpenTheProfileAndReloadOnReturn() {
        String user = AppTestSupport.logIn(ctx, "13700000004");
        // d1 is followed before d3, and the list shows the later follow first: row 0 is d3, row 1
        // is d1.
        follow(user, "d1", "1");
        follow(user, "d3", "1");
        open(R.id.tv_follow);
        RecyclerView rv = find(main.getSupportFragmentManager(), MyFocusFragment.class).recyclerView;
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("张伟", text(row(rv, 0), R.id.tv_author_name));
        assertEquals("李明", text(row(rv, 1), R.id.tv_author_name));
        // Opening row 1 shows d1's profile page.
        row(rv, 1).performClick();
        idle();
        assertEquals("d1", ((SelfFocusDoctorDetailFragment) top()).getAuthor_id());
        // Unfollows d3 while the list is covered; going back reloads the list to d1 alone.
        follow(user, "d3", "0");
        main.onBackPressed();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("李明", text(row(rv, 0), R.id.tv_author_name));
    }

    @Test
    public void themeSwitchIsKeptAcrossRestarts() {
        AppTestSupport.logIn(ctx, "13700000005");
        // The first pass switches to night mode and the second back to day. Each pass restarts the
        // activity to prove the choice was stored, then checks both the switch and the window
        // background that the theme resolves.
        for (boolean night : new boolean[]{true, false}) {
            openMeTab();
            me.switch_theme.performClick();
            idle();
            controller.pause().stop().destroy();
            openMeTab();
            assertEquals(night, me.switch_theme.isChecked());
            TypedValue background = new TypedValue();
            main.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
            assertEquals(ContextCompat.getColor(ctx, night ? R.color.night_bg : R.color.white), background.data);
            controller.pause().stop().destroy();
        }
        // The last activity is already destroyed, so tearDown must not destroy it again.
        controller = null;
    }

    @Test
    public void logoutForgetsTheUserAndTheMeTabAsksToLogInAgain() {
        AppTestSupport.logIn(ctx, "13700000006");
        openMeTab();
        me.getView().findViewById(R.id.tv_logout).performClick();
        idle();
        // Logout clears the login flag and leaves an empty user id.
        assertFalse(UserDatabase.getInstance(ctx).isLogin());
        assertEquals("", UserDatabase.getInstance(ctx).getUserId());
        assertEquals("未登录", me.tv_name.getText().toString());
        CommonTabLayout tabs = main.findViewById(R.id.comm_tab);
        // After logout, the activity is back on the first tab.
        assertEquals(0, tabs.getCurrentTab());
        tabs.getChildAt(4).performClick();
        idle();
        // Tapping the "me" tab while logged out keeps tab 0 selected and starts LoginActivity for
        // a result instead.
        assertEquals(0, tabs.getCurrentTab());
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void versionNotesAndTheShareAppPageTheServerServes() throws IOException {
        AppTestSupport.logIn(ctx, "13700000007");
        openMeTab();
        View version = ((VersionDetailFragment) open(R.id.rl_version)).getView();
        assertEquals("版本说明", text(version, R.id.tv_title));
        // The version name label is the "me" tab's version text followed by a fixed suffix.
        assertEquals(me.tv_version.getText() + "新版本更新说明", text(version, R.id.tv_verison_name));
        main.onBackPressed();

        ShareDetailFragment share = (ShareDetailFragment) open(R.id.rl_share_app);
        // The URL the share page loaded is fetched directly, to check that the server serves a
        // page with the android.shareBoxFn hook.
        String url = shadowOf(share.web).getLastLoadedUrl();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(HttpClient.serverUrl(url)).build()).execute()) {
            assertTrue(r.body().string().contains("android.shareBoxFn"));
        }
        WebViewClient client = shadowOf(share.web).getWebViewClient();
        // An error followed by page finished leaves the no-network state. Retry switches to
        // loading, and a clean finish then shows success.
        client.onReceivedError(share.web, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        client.onPageFinished(share.web, url);
        assertEquals(NetworkStateView.STATE_NO_NETWORK, share.net_state.getCurrentState());
        share.net_state.findViewById(R.id.ll_no_network).performClick();
        assertEquals(NetworkStateView.STATE_LOADING, share.net_state.getCurrentState());
        client.onPageFinished(share.web, url);
        assertEquals(NetworkStateView.STATE_SUCCESS, share.net_state.getCurrentState());
    }

    /** posts body to the server through the app's HttpClient and returns the reply ("" on failure) */
    private static String post(String body, String path) {
        AppTestSupport.server();
        // One-slot array the callback can write to. A null entry means no callback yet, and
        // waitUntil polls for that to change.
        String[] reply = new String[1];
        HttpClient.startPost(null, body, API + path, new HttpCallback() {
            @Override
            public void success(String response) {
                reply[0] = response;
            }

            @Override
            public void failure(ExceptionHandle.ResponeThrowable e) {
                reply[0] = "";
            }
        });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static String post(String user, String path, String key, String value) {
        // The JSON is built by concatenation, so no value may contain a quote or a backslash.
        return post("{\"user_id\":\"" + user + "\",\"" + key + "\":\"" + value + "\"}", path);
    }

    /** opens an article page as the WebView would (the server records a read); extra e.g. "&collect=1" */
    private static void visit(String user, String article, String extra) {
        // HttpClient.serverUrl maps the article page onto the test server. The json query, with an
        // empty deviceId, is appended after the mapping.
        String url = HttpClient.serverUrl(API + "article/" + article + ".html") + "?json={userId:" + user + ",deviceId:}" + extra;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
        } catch (IOException e) {
            // The IOException is wrapped so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** the article ids of the user's first page of a history list, as the server has them */
    private static String serverIds(String user, String path) {
        // pageNo "0" asks for the first page; an empty page gives an empty string.
        List<YSNews> l = JsonUtils.json2ObjectNoAES(post(user, path, "pageNo", "0"), SelfMessageNewsOutVo.class).data;
        return l.stream().map(n -> n.article_id).collect(Collectors.joining(" "));
    }

    private static void follow(String user, String author, String status) {
        // status "1" follows and "0" unfollows, as the follows test uses them.
        post("{\"user_id\":\"" + user + "\",\"author_id\":\"" + author + "\",\"status\":\"" + status + "\"}", "authorFollow/mobile/doAuthorFollow");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    private void openMeTab() {
        // Fresh event buses for each activity, so those used by an activity destroyed earlier in
        // the same test get no more events.
        AppTestSupport.freshEventBuses();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.comm_tab)).getChildAt(4).performClick();
        idle();
        me = find(main.getSupportFragmentManager(), MeFragment.class);
    }

    /** taps an entry of the me tab (opening it first) and returns the screen on top */
    private Fragment open(int entry) {
        // Tests that need no setup of their own get the "me" tab opened here on first use.
        if (main == null) {
            openMeTab();
        }
        me.getView().findViewById(entry).performClick();
        idle();
        return top();
    }

    /** the screen on top (Glide keeps fragments of its own there too) */
    private Fragment top() {
        List<Fragment> l = main.getSupportFragmentManager().getFragments();
        // Walks down from the newest fragment. With no SupportFragment in the list, the index
        // drops below zero and throws.
        for (int i = l.size() - 1; ; i--) {
            if (l.get(i) instanceof SupportFragment) {
                return l.get(i);
            }
        }
    }

    /** ends the screen, so its fragments leave the app's event buses; the server is up again */
    @After
    public void tearDown() {
        System.setProperty(HttpClient.SERVER_PROPERTY, AppTestSupport.server().baseUrl());
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: each fragment is checked before its children, and the first match in
            // that order wins; null if nothing matches.
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static YSSelfNewsListFragment list(SelfInfoFragment self, String path) {
        for (Fragment f : self.getChildFragmentManager().getFragments()) {
            // The history lists share one class and differ only in their refresh URL, so the
            // path's suffix picks one. The collects list is matched by getArticleCollectList.
            if (f instanceof YSSelfNewsListFragment && ((YSSelfNewsListFragment) f).getUrl_fresh().endsWith(path)) {
                return (YSSelfNewsListFragment) f;
            }
        }
        // Fails with the path when no list matches.
        throw new AssertionError(path);
    }

    private static void tab(SelfInfoFragment self, int i) {
        ((TabLayout) self.getView().findViewById(R.id.tab)).getTabAt(i).select();
    }

    @SuppressWarnings("unchecked")
    private static List<YSNews> rows(YSSelfNewsListFragment list) {
        // The rows as loaded into the adapter, whether or not they have been laid out.
        return ((BaseQuickAdapter<YSNews, ?>) list.recyclerView.getAdapter()).getData();
    }

    /** row i of the list once laid out (frames need the clock to move) */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        // Each poll moves the main looper 20 ms, so the scroll and the following layout frames run
        // until row i is bound.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** touches the delete icon of row i and picks a button of the dialog */
    private static void delete(YSSelfNewsListFragment list, int i, int button) {
        // Only an ACTION_DOWN at (0,0) is sent to the row's delete icon. The dialog that opens
        // becomes the latest dialog, and its chosen button is clicked.
        row(list.recyclerView, i).findViewById(R.id.iv_delete_item).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static NetworkStateView state(RecyclerView rv) {
        // The adapter's empty view wraps the NetworkStateView as its first child, so the list must
        // already have an empty view set.
        return (NetworkStateView) ((ViewGroup) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getEmptyView()).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
