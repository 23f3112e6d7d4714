/*
 * Builds the search UI: a keyword box with search, clear and back buttons, a history list, a
 * results area hosted by SearchLayoutResultFragment, and an empty-result panel with hot
 * recommendations. At most one of the three content panels is visible at a time, switched by
 * showResultView, showOldDataView and setNoData. User actions go out through the SearchCallback
 * set by the host, which answers by calling setServerDatas, addServerDatas or setNoData. History
 * lives in oldDatas, newest first and capped at maxHistorySize. When no saved history exists, the
 * list is filled with built-in hot keywords that are removed before the first real search is
 * stored.
 */
package com.renberix.topnews.widget.searchmlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renberix.topnews.R;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.adapter.YSNewsListAdapter;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLayoutFragment extends BaseBackFragment {
    private ImageView backButton, deleteButton;
    private EditText searchEditText;
    private LinearLayout searchResultLayout, oldDataLayout;
    private LinearLayout searchEmptyResultLayout;
    private TextView historyTitleView;
    private SearchLayoutResultFragment searchResultFragment;
    private SearchCallback callback;
    private String searchLabel = "搜索";
    private TextView searchButton;
    /**
     * Public so the host can check whether history is already loaded. The same list instance is
     * given to the history adapter, so changing it and notifying the adapter updates the screen.
     */
    public List<String> oldDatas = new ArrayList<>();

    private RecyclerView oldDataRecyclerView;
    private SearchOldDataAdapter oldDataAdapter;

    /**
     * After each save the list is trimmed back to this many entries by dropping the oldest.
     */
    private int maxHistorySize = 10;
    private List<String> hotKeywords = new ArrayList<>();
    private List<String> recentKeywords = new ArrayList<>();

    private RecyclerView recommendRecyclerView;
    private YSNewsListAdapter hotRecommendAdapter;
    /**
     * Last searched keyword, passed to the result fragment with each page of data.
     */
    private String keyword;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ys_searchlayout, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        searchResultFragment = new SearchLayoutResultFragment();
        // The result fragment is created here but fills ll_search_result only when the child
        // transaction commits.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_search_result, searchResultFragment).commit();
        searchResultLayout =(LinearLayout) view.findViewById(R.id.ll_search_result);
        searchEmptyResultLayout = (LinearLayout) view.findViewById(R.id.ll_search_empty_result);
        searchLabel = getResources().getString(R.string.search_verify);
        deleteButton = (ImageView)view. findViewById(R.id.ib_searchtext_delete);
        searchEditText = (EditText) view.findViewById(R.id.et_searchtext_search);
        searchEditText.setHint("请输入搜索关键词");
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        searchButton = (TextView) view.findViewById(R.id.tv_search);
        oldDataLayout = (LinearLayout) getView(R.id.ll_old_data);
        historyTitleView = (TextView) getView(R.id.tv_history_title);
        oldDataRecyclerView = (RecyclerView) view.findViewById(R.id.gridviewolddata);
        recommendRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend);
        searchEmptyResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter wraps oldDatas itself rather than a copy, so saveOldDatas only needs
        // notifyDataSetChanged.
        oldDataAdapter = new SearchOldDataAdapter(oldDatas);
        oldDataRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        oldDataRecyclerView.setAdapter(oldDataAdapter);
        hotKeywords.add("中医");
        hotKeywords.add("养生");
        hotKeywords.add("粥");
        hotKeywords.add("运动");
        hotKeywords.add("育儿");
    }

    @Override
    protected void setListeners() {
        // The result fragment gets whatever callback is held at this moment, so the host must call
        // setCallBackListener before this runs.
        searchResultFragment.setCallBackListener(callback);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performSearch calls callback.search directly, so the tap is ignored until a
                // callback is set.
                if (callback != null) {
                    String key = searchEditText.getText().toString().trim();
                    performSearch(key);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
                showOldDataView();
            }
        });
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. Returning
                // true consumes the event so the editor does not act on it again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = searchEditText.getText().toString().trim();
                    performSearch(key);
                    updateSearchButton(!key.equals(""));
                    return true;
                }
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputWindow(getActivity());
                String key = searchEditText.getText().toString().trim();
                if (callback != null) {
                    callback.back();
                }
            }
        });
        oldDataAdapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (callback != null) {
                    // position indexes oldDatas directly, the list the adapter displays.
                    String key = oldDatas.get(position).trim();
                    performSearch(key);
                }
            }
        });
    }

    @Override
    public String getMobcTag() {
        return "SelfFocusDetailFragment";
    }

    public void setNoData(SearchOutputVo vo){
        searchResultLayout.setVisibility(View.GONE);
        searchEmptyResultLayout.setVisibility(View.VISIBLE);
        oldDataLayout.setVisibility(View.GONE);
        // The recommendation adapter is created once; later no-data responses only replace its
        // items.
        if (hotRecommendAdapter == null) {
            hotRecommendAdapter = new YSNewsListAdapter(new ArrayList<>());
            recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recommendRecyclerView.setAdapter(hotRecommendAdapter);
        }
        hotRecommendAdapter.setNewData(vo.getHotRecommend());
    }


    private void showResultView() {
        searchResultLayout.setVisibility(View.VISIBLE);
        searchEmptyResultLayout.setVisibility(View.GONE);
        oldDataLayout.setVisibility(View.GONE);
    }

    private void showOldDataView() {
        searchResultLayout.setVisibility(View.GONE);
        searchEmptyResultLayout.setVisibility(View.GONE);
        oldDataLayout.setVisibility(View.VISIBLE);
        // Returning to history also resets the search button to the grey "no keyword" color.
        searchButton.setTextColor(getResources().getColor(R.color.ys_text_66666_color));
    }

    private void updateSearchButton(boolean isHasWord) {
        if (isHasWord) {
            searchButton.setTextColor(getResources().getColor(R.color.search_has_data));
        } else {
            // Cleared text sends the screen back to the history panel instead of only recoloring
            // the button.
            showOldDataView();
        }
    }

    private void performSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast("请输入搜索关键字");
        } else {
            // When the title still shows the hot-keyword label, the list holds only placeholders.
            // They are removed before the first real keyword is stored so they never mix with
            // saved history.
            if(historyTitleView.getText().toString().trim().equals(getString(R.string.history_hot))){
                oldDatas.removeAll(hotKeywords);
                historyTitleView.setText(getString(R.string.history));
            }
            saveOldDatas(key);
            callback.search(key);
        }
    }

    public void saveOldDatas(String key) {
        keyword = key;
        // Setting the text fires SearchTextWatcher, which recolors the search button for a
        // non-empty key.
        searchEditText.setText(key);
        if (!key.equals("")&&key.length()>0) {
            searchEditText.requestFocus();
            // Puts the cursor after the last character of the keyword.
            searchEditText.setSelection(key.length());
        }

        // Removing an existing copy first makes a repeated search move the keyword to the front
        // instead of listing it twice.
        if (isContainOld(key)) {
            oldDatas.remove(key);
        }

        if(oldDatas.contains("")){
            oldDatas.remove("");
        }

        // Newest first. For example, with 10 entries, searching a new "k" makes 11, and removing
        // index 10 drops the oldest. Searching an existing "b" removes it, leaving 9, then re-adds
        // it at the front, back to 10, with no trim.
        oldDatas.add(0, key);
        if (oldDatas.size() > maxHistorySize) {
            oldDatas.remove(maxHistorySize);
        }
        oldDataAdapter.notifyDataSetChanged();
        // The whole updated list is handed to the host for storage, not just the new keyword.
        callback.saveOldData(oldDatas);
    }

    public boolean isContainOld(String keyword) {
        boolean isContain = false;
        for (String str : oldDatas) {
            if (str.equals(keyword)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Appends to oldDatas rather than replacing it, which is why the host calls this only while
     * the list is empty. An empty input fills the list with the hot keywords and marks the title
     * with the hot label that performSearch later checks.
     */
    public void iniHistorytDatas(List<String> strs) {
        oldDataLayout.setVisibility(View.VISIBLE);

        if(strs.size() == 0){
            oldDatas.addAll(hotKeywords);
            historyTitleView.setText(getString(R.string.history_hot));
        }else{
            oldDatas.addAll(strs);
            historyTitleView.setText(getString(R.string.history));
        }
        oldDataAdapter.setNewData(oldDatas);
    }

    public void setServerDatas(SearchOutputVo vo) {
            List<YSNews> newsList = vo.getDatas();
            // A response with a null or empty list is shown as no data even when its return code
            // reported success.
            if (newsList == null || newsList.size() == 0) {
                setNoData(vo);
            } else {
                showResultView();
                searchResultFragment.setServerDatas(vo,keyword);
            }
    }
    public void addServerDatas(SearchOutputVo vo) {
        // Appends a further page, tagged with the keyword of the last new search.
        searchResultFragment.addServerDatas(vo,keyword);
    }
    public void setCallBackListener(SearchCallback callback) {
        this.callback = callback;
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every edit, including setText calls from saveOldDatas and the clear button.
            // Any non-empty text highlights the search button and shows the clear button; empty
            // text hides it and returns to history.
            updateSearchButton(!s.toString().equals(""));

            if (s.length() > 0) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Events this fragment sends to its host; loadMore carries the row position for the next page
     * as a string.
     */
    public interface SearchCallback {
        void search(String key);
        void loadMore(String key, String rowNum);

        void back();

        void clearOldData();

        void saveOldData(List<String> oldData);
    }

        /**
         * 隐藏键盘
         * @param activity
         */
    public void hideInputWindow(Activity activity) {
        // Each step may find nothing: no activity, no decor view yet, or a view not attached to a
        // window, and then the keyboard is left alone.
        if (activity != null) {
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                IBinder binder = view.getWindowToken();
                if (binder != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(binder, 0);
                }
            }
        }
    }
}
