/*
 * Shows news search results in a list with pull-up paging, and opens a detail screen for a tapped
 * item. The host pushes pages in through setServerDatas, which replaces the list with the first
 * page, and addServerDatas, which appends later pages. Both go through parseResult, which keeps
 * the latest response and keyword and turns load-more on or off from its has-next flag. When the
 * user pulls up, loadMoreListener asks the registered SearchCallback for the next page using that
 * stored keyword and row id. Tapping an item builds a detail fragment and posts it on EventBus for
 * a subscriber to open.
 */
package com.renberix.topnews.widget.searchmlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.renberix.topnews.R;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.ui.adapter.YSNewsListAdapter;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表，点击条目打开新闻详情
 */

public class SearchLayoutResultFragment extends BaseBackFragment {
    private RecyclerView recyclerView;
    protected YSNewsListAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    private SearchLayoutFragment.SearchCallback callBackListener;
    /**
     * Latest response received; its row id is the paging cursor sent with the next load-more
     * request.
     */
    private SearchOutputVo searchOutput;
    /**
     * Query of the latest result, so that load-more repeats the same search.
     */
    private String keyword;

    @Override
    protected View onCreateContentView (LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ys_search_resultlayout, null);
    }

    @Override
    protected void initView (View rootView) {
        refreshLayout = rootView.findViewById(R.id.ll_refresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // createAdapter also fills the adapter field, which initListener and the data setters
        // read, so this must run before them.
        initCommonRecyclerView(createAdapter(), null);
    }

    @Override
    protected void initData (Bundle savedInstanceState) {

    }

    /**
     * An override must still assign the adapter field, because the rest of the class uses the
     * field rather than this return value.
     */
    protected BaseQuickAdapter createAdapter () {
        adapter = new YSNewsListAdapter(new ArrayList<>());
        return adapter;
    }

    @Override
    protected void initListener () {
        adapter.setOnItemClickListener(new ThrottledClickListener () {
            @Override
            public void onClick (View view, int position) {
                // The position indexes the adapter's current data, which setNewData replaces and
                // addData extends.
                YSNews item = adapter.getData().get(position);
                openNews(item);
            }
        });

    }

    @Override
    public String getMobcTag () {
        return "SearchLayoutResultFragment";
    }

    /**
     * Pull-down refresh is off and its header is zero height, so only pull-up load more remains,
     * and it stays off until parseResult turns it on for a result with a next page.
     */
    public void initCommonRecyclerView (BaseQuickAdapter adapter, RecyclerView.ItemDecoration decor) {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setHeaderHeight(0);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(loadMoreListener);
        refreshLayout.setBottomView(new LoadingView(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (decor != null) {
            recyclerView.addItemDecoration(decor);
        }
        recyclerView.setAdapter(adapter);
    }

    public void setServerDatas (SearchOutputVo searchOutputVo, String keyword) {
        adapter.setNewData(parseResult(searchOutputVo, keyword));
    }

    public void addServerDatas (SearchOutputVo searchOutputVo, String keyword) {
        // Stops the footer's loading state before the next page is appended; setServerDatas has no
        // load in progress and does not call this.
        refreshLayout.finishLoadmore();
        adapter.addData(parseResult(searchOutputVo, keyword));
    }

    private RefreshListenerAdapter loadMoreListener = new RefreshListenerAdapter () {
        @Override
        public void onLoadMore (TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            if (callBackListener != null) {
                // Both arguments come from the most recent parseResult, so each request continues
                // after the last page received.
                callBackListener.loadMore(keyword,searchOutput.getRowNumId());
            }
        }
    };

    private List<YSNews> parseResult (SearchOutputVo searchOutputVo, String keyword) {
        searchOutput = searchOutputVo;
        this.keyword = keyword;
        // Has_next is compared as a string: only exactly "true" enables load-more, while "TRUE",
        // "false" or null disable it.
        if ("true".equals(searchOutputVo.getHas_next())) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
        // The list goes straight to the adapter, either replacing its data or being appended to
        // it.
        return searchOutputVo.getDatas();
    }

    public void setCallBackListener (SearchLayoutFragment.SearchCallback callBackListener) {
        this.callBackListener = callBackListener;
    }

    protected void openNews(YSNews item){
        String deviceId = DeviceUtils.getInstance().getImei(getActivity());
        String userId = UserDatabase.getInstance(getContext()).getUserId();
        // With userId 42 and deviceId abc this gives html_url + "?json={userId:42,deviceId:abc}",
        // with the values inserted unquoted.
        String url = item.html_url + "?json={userId:" + userId + ",deviceId:" + deviceId + "}";
        // Types "5" and "6" also need a video image and a video URL from urlLists; other types
        // open with only the title, type and URL.
        if ("5".equals(item.n_type) || "6".equals(item.n_type)) {
            YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
            //设置新闻的类型，并依据此项设置视频样式Title
            fragment.setTitle(getWebViewTitle(item.n_type));
            fragment.setN_type(item.n_type);
            fragment.setUrl(url);
            // Index 0 is used as the video image and index 1 as the video URL; with fewer than two
            // entries nothing opens and a toast reports bad server data.
            if (item.urlLists != null && item.urlLists.size() > 1) {
                fragment.setVideoImage(item.urlLists.get(0));
                fragment.setVideoUrl(item.urlLists.get(1));
                EventBus.getDefault().post(new OpenFragmentEvent(fragment));
            } else {
                ToastUtils.showToast("服务器返回数据错误");
            }
        } else {
            YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
            //设置新闻的类型，并依据此项设置视频样式Title
            fragment.setTitle(getWebViewTitle(item.n_type));
            fragment.setN_type(item.n_type);
            fragment.setUrl(url);
            // Opening is left to whichever EventBus subscriber handles OpenFragmentEvent.
            EventBus.getDefault().post(new OpenFragmentEvent(fragment));
        }

    }
}
