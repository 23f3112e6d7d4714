/*
 * Exercises the search screen opened from the home header. The first test searches a typed word
 * and waits for the first page of results. It then scrolls to load a second page and opens an
 * article, checking that the word was saved to history. The second test seeds ten history words
 * and checks the empty-query toast. It then taps and types searches to verify that a used word
 * moves to the front, that history stays capped at ten, and that a search with no results shows
 * recommendations.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renberix.topnews.AppTestSupport;
import com.renberix.topnews.R;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.ui.adapter.YSNewsListAdapter;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.widget.searchmlist.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Taps the search bar of the home header; returns the search screen's view. */
    private static View openSearch(MainActivity main) {
        main.findViewById(R.id.ll_search).performClick();
        // The fragment is added after the click, and its view is created later still, so both must
        // be non-null before the view can be returned.
        waitUntil(() -> fragment(main.getSupportFragmentManager(), SearchFragment.class) != null && fragment(main.getSupportFragmentManager(), SearchFragment.class).getView() != null);
        return fragment(main.getSupportFragmentManager(), SearchFragment.class).getView();
    }

    @Test
    public void searchOffersHotWordsPagesResultsAndOpensTheArticle() {
        MainActivity main = AppTestSupport.launchMain();
        View search = openSearch(main);
        // With no stored history, the title shows the popular-searches heading.
        assertEquals("热门搜索", text(search, R.id.tv_history_title));
        ((EditText) search.findViewById(R.id.et_searchtext_search)).setText("吃");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The first page from the stubbed server holds 8 items. Scrolling far past the end below
        // loads the next page, which adds one item to make 9.
        waitUntil(() -> results.getAdapter().getItemCount() == 8);
        // History holds exactly the typed word, showing the search stored it.
        assertEquals(Arrays.asList("吃"), UserDatabase.getInstance(main).getOldDatas());
        results.scrollBy(0, 100000);
        waitUntil(() -> results.getAdapter().getItemCount() == 9);

        YSNews first = ((YSNewsListAdapter) results.getAdapter()).getData().get(0);
        // Row 0 must render the title of the adapter's first data item.
        assertEquals(first.title, text(row(results, 0), R.id.tvTitle));
        row(results, 0).performClick();
        waitUntil(() -> fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class) != null);
        // The detail URL is the item's html_url with a json query carrying a userId appended.
        assertTrue(fragment(main.getSupportFragmentManager(), YSNewsDetailFragment.class).getUrl().startsWith(first.html_url + "?json={userId:"));
    }

    @Test
    public void storedHistoryMovesTappedWordsFirstKeepsTenAndNoResultShowsRecommendations() {
        UserDatabase db = UserDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Ten words fill history to the cap that the end of the test checks.
        db.saveOldDatas(Arrays.asList("w0", "w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9"));
        View search = openSearch(AppTestSupport.launchMain());
        // Stored words switch the title to the history heading.
        assertEquals("历史搜索", text(search, R.id.tv_history_title));
        // An empty box does not search; it only toasts a prompt for a keyword.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        // Tapping the fourth word, w3, runs its search; the stubbed response has no results, so
        // the empty view appears.
        row(search.findViewById(R.id.gridviewolddata), 3).performClick();
        View empty = search.findViewById(R.id.ll_search_empty_result);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(4, ((RecyclerView) search.findViewById(R.id.rv_recommend)).getAdapter().getItemCount());
        // Worked trace: w3 leaves index 3 and goes first, w0 to w2 shift down by one, and w4 to w9
        // keep their places, so the size stays ten.
        assertEquals(Arrays.asList("w3", "w0", "w1", "w2", "w4", "w5", "w6", "w7", "w8", "w9"), db.getOldDatas());

        EditText box = search.findViewById(R.id.et_searchtext_search);
        box.setText("汤");
        // The keyboard's search action triggers the same search as the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> empty.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        // A new word goes first and the cap is ten. Adding 汤 to w3,w0,w1,w2,w4…w9 pushes out w9,
        // so w8 ends at index 9.
        assertEquals("汤", db.getOldDatas().get(0));
        assertEquals("w8", db.getOldDatas().get(9));
    }
}
