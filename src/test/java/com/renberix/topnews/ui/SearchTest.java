package com.renberix.topnews.ui;

import static com.renberix.topnews.AppTestSupport.row;
import static com.renberix.topnews.AppTestSupport.text;
import static com.renberix.topnews.AppTestSupport.top;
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
import com.renberix.topnews.ui.adapter.NewsListAdapter2;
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

    private View openSearch(MainActivity main) {
        main.findViewById(R.id.ll_search).performClick();
        waitUntil(() -> top(main) instanceof SearchFragment && top(main).getView() != null);
        return top(main).getView();
    }

    @Test
    public void searchFromHomeHeaderStartsWithHotWordsPagesResultsAndOpensArticle() {
        MainActivity main = AppTestSupport.launchMain();
        View search = openSearch(main);
        RecyclerView history = search.findViewById(R.id.gridviewolddata);
        assertEquals("热门搜索", text(search, R.id.tv_history_title));
        assertEquals(5, history.getAdapter().getItemCount());
        assertEquals("中医", text(row(history, 0), R.id.text));

        ((EditText) search.findViewById(R.id.et_searchtext_search)).setText("吃");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitUntil(() -> results.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_old_data).getVisibility());
        assertEquals(Arrays.asList("吃"), UserDatabase.getInstance(main).getOldDatas());

        results.scrollBy(0, 100000);
        waitUntil(() -> results.getAdapter().getItemCount() == 9);
        YSNews first = ((NewsListAdapter2) results.getAdapter()).getData().get(0);
        assertEquals(first.title, text(row(results, 0), R.id.tvTitle));
        row(results, 0).performClick();
        waitUntil(() -> top(main) instanceof YSNewsDetailFragment);
        assertTrue(((YSNewsDetailFragment) top(main)).getUrl().startsWith(first.html_url + "?json={userId:"));
    }

    @Test
    public void storedHistoryIsShownWordsMoveToFrontCappedAtTenAndNoResultShowsRecommendations() {
        UserDatabase db = UserDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveOldDatas(Arrays.asList("w0", "w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9"));
        MainActivity main = AppTestSupport.launchMain();
        View search = openSearch(main);
        RecyclerView history = search.findViewById(R.id.gridviewolddata);
        assertEquals("历史搜索", text(search, R.id.tv_history_title));
        assertEquals(10, history.getAdapter().getItemCount());

        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        row(history, 3).performClick();
        View empty = search.findViewById(R.id.ll_search_empty_result);
        RecyclerView recommend = search.findViewById(R.id.rv_recommend);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(4, recommend.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals(Arrays.asList("w3", "w0", "w1", "w2", "w4", "w5", "w6", "w7", "w8", "w9"), db.getOldDatas());

        EditText box = search.findViewById(R.id.et_searchtext_search);
        box.setText("汤");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("汤", "w3", "w0", "w1", "w2", "w4", "w5", "w6", "w7", "w8"), db.getOldDatas());
    }
}
