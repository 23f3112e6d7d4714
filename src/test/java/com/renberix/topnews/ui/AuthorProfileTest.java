/*
 * Tests the doctor and author profile screens, each opened by posting an OpenFragmentEvent as a
 * card's avatar does. open waits for the header name from the server, articles waits for the given
 * child list fragment and an exact row count, and fans reads the follower number from the header
 * label. The doctor profile tests cover load-more paging, following, unfollowing behind a confirm
 * dialog, the header refresh on return from an article, and following while logged out. The author
 * profile test checks that its articles open flagged as from the author.
 */
package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.fragment;
import static com.renberix.topnews.AppTestSupport.row;
import static com.renberix.topnews.AppTestSupport.text;
import static com.renberix.topnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.ui.fragment.YSDoctorListFragment;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.ui.fragment.YSNewsListFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDetailFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfFocusDoctorDetailFragment;
import com.renberix.topnews.utils.FileObjectUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** The doctor profile (SelfFocusDoctorDetailFragment) and the author profile (SelfFocusDetailFragment). */
@RunWith(RobolectricTestRunner.class)
public class AuthorProfileTest {

    /** Opens a profile as the Q&A card's avatar does; waits for the header name. */
    private static void open(BaseBackFragment profile, String name) {
        EventBus.getDefault().post(new OpenFragmentEvent(profile));
        // Waiting for the name, not just the view, makes sure the header data has arrived from the
        // server.
        waitUntil(() -> profile.getView() != null && text(profile.getView(), R.id.tv_author_name).equals(name));
    }

    private static RecyclerView articles(BaseBackFragment profile, Class<? extends SupportFragment> type, int count) {
        // The child list fragment and its view appear after the profile's own view, so both are
        // awaited before the list is looked up.
        waitUntil(() -> profile.findChildFragment(type) != null && profile.findChildFragment(type).getView() != null);
        RecyclerView list = profile.findChildFragment(type).getView().findViewById(R.id.recyclerView);
        // An exact count also pins the first page's size, for example 8 rows for author d3.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static int fans(View header) {
        // The label is a fixed prefix followed by the number; once the prefix is removed parseInt
        // needs digits only.
        return Integer.parseInt(text(header, R.id.tv_follow_count).replace("粉丝数", ""));
    }

    @Test
    public void doctorProfileShowsHeaderPagesTheArticlesWithoutAuthorIdAndFollows() {
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.logIn(main, AppTestSupport.newPhone());
        SelfFocusDoctorDetailFragment profile = SelfFocusDoctorDetailFragment.newInstance();
        profile.setAuthor_id("d3");
        open(profile, "张伟");
        View header = profile.getView();
        int fans = fans(header);
        RecyclerView list = articles(profile, YSDoctorListFragment.class, 8);
        // Scrolling far past the end triggers load-more, and the second page adds one row, 8 to 9.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("耳穴按摩三分钟", text(row(list, 8), R.id.tvTitle));

        header.findViewById(R.id.tv_is_follow).performClick();
        waitUntil(() -> text(header, R.id.tv_is_follow).equals("已关注"));
        // Following raises the shown fan count by exactly one and flips the button label.
        assertEquals(fans + 1, fans(header));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfollowAsksFirstHeaderRefreshesAfterAnArticleAndALoggedOutFollowOnlyToasts() {
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.logIn(main, AppTestSupport.newPhone());
        SelfFocusDoctorDetailFragment profile = SelfFocusDoctorDetailFragment.newInstance();
        profile.setAuthor_id("d1");
        open(profile, "李明");
        View header = profile.getView(), button = header.findViewById(R.id.tv_is_follow);
        int fans = fans(header);
        button.performClick();
        waitUntil(() -> fans(header) == fans + 1);

        // Tapping while followed opens a confirm dialog; cancel keeps the follow and ok removes
        // it, bringing the count back down.
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("已关注", text(header, R.id.tv_is_follow));
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> text(header, R.id.tv_is_follow).equals("关注"));
        assertEquals(fans, fans(header));
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());

        // another user follows meanwhile: back from an article the header is asked again
        AppTestSupport.post("/authorFollow/mobile/doAuthorFollow",
                "{\"author_id\":\"d1\",\"user_id\":\"" + UUID.randomUUID() + "\",\"status\":\"1\"}");
        // The extra follow by a random user raises the server's count; opening an article and
        // pressing back makes the header ask again, showing fans + 1.
        row(articles(profile, YSDoctorListFragment.class, 4), 0).performClick();
        waitUntil(() -> fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class) != null);
        main.onBackPressed();
        waitUntil(() -> fans(header) == fans + 1);

        // Deleting the saved loginInfo logs the user out, so the follow only shows a toast and the
        // label stays unchanged.
        FileObjectUtils.deleteObject(main, "loginInfo");
        button.performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(header, R.id.tv_is_follow));
    }

    @Test
    public void authorProfileListsTheAuthorsNewsWithLoadMoreAndOpensThemAsFromTheAuthor() {
        MainActivity main = AppTestSupport.launchMain();
        SelfFocusDetailFragment profile = SelfFocusDetailFragment.newInstance();
        profile.setAuthor_id("d3");
        open(profile, "张伟");
        RecyclerView list = articles(profile, YSNewsListFragment.class, 8);
        // As on the doctor profile, scrolling to the end loads a second page of one row.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        row(list, 8).performClick();
        waitUntil(() -> fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class) != null);
        // Articles opened from the author profile are flagged isFromAuthor, which changes how
        // goToAuthor behaves on the article page.
        assertTrue(fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class).isFromAuthor());
    }
}
