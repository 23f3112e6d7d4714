/*
 * Shows one category's news in a two-column grid for one menu type, with pull-to-refresh and
 * load-more. initView reads the category, name, menu type and any first page handed in from the
 * arguments. initData then shows that page, or the list cached under categoryId plus menuType, or
 * starts a first request. Three HttpCallback fields handle the responses: firstLoadCallback fills
 * the list through showNews, refreshCallback passes new and current items to an RxBus subscriber,
 * and loadMoreCallback appends items. messageNews holds the last response and serves as the paging
 * cursor; onPause records the scroll offset and onDestroyView writes the items, cursor and offset
 * back to the cache.
 */
package com.renberix.topnews.ui.fragment.second;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.event.ScrollEvent;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.sijitab.CategoryRequest;
import com.renberix.topnews.model.sijitab.Menu;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.NewsAdapter;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecycleView;

    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;

    /**
     * Category whose news is requested; joined as text with menuType it also forms the cache key,
     * for example category "12" and type 1 give "121".
     */
    private String categoryId;

    private String fragmentName;

    /** 0：最新文章 1：最热文章 2：专题文章 */
    private int menuType;

    /**
     * True only when the caller passed a ready first page to show; onDestroyView and
     * MenuListFragment set it to false in the arguments, so a recreated view goes to the cache or
     * the network instead.
     */
    private boolean isFirst;

    /**
     * Vertical scroll offset in pixels; it is measured in onPause, read back from the cached list
     * in initData and written by saveCache.
     */
    private int scrollHeight;

    private Unbinder unbinder;

    /**
     * Loading, empty and error view installed as the adapter's empty view, so it occupies the list
     * area while the adapter holds no items.
     */
    private NetworkStateView stateView;

    /**
     * Most recent page response; its rowNumId and pageNo drive load more, and loadIfEmpty requests
     * a first page while it is null.
     */
    private MessageNews messageNews;

    protected NewsAdapter newsAdapter;

    /**
     * Packs the arguments that initView reads back; messageNews may be null, but menu must not be,
     * since initView calls getType on it without a check.
     */
    public static ContentFragment newInstance(Menu menu, String categoryId, String name, MessageNews messageNews, boolean isFirst) {
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        args.putString("mName", name);
        args.putBoolean("isFirst", isFirst);
        args.putSerializable("menu", menu);
        args.putSerializable("messageNews", messageNews);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    protected void initView(View view) {
        // Binds mRecycleView and refreshLayout to rootView; initData and the callbacks use these
        // fields.
        this.unbinder = ButterKnife.bind(this, rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Menu menu = (Menu) arguments.getSerializable("menu");
            menuType = menu.getType();
            categoryId = arguments.getString("mCategoryId");
            fragmentName = arguments.getString("mName");
            isFirst = arguments.getBoolean("isFirst");
            messageNews = (MessageNews) arguments.getSerializable("messageNews");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // createAdapter also creates stateView and newsAdapter, so it has to run before any step
        // below that shows a state or sets data.
        initCommonRecyclerView(createAdapter(), null);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(refreshListener);
        // A page handed in by the caller takes precedence over the cache only while isFirst is
        // true.
        if (messageNews != null && isFirst) {
            showNews(messageNews);
        } else {
            //每次进入判断本地缓存是否存在
            messageNews = ListCache.get().getList(activity, categoryId + menuType, MessageNews.class);
            if (messageNews == null) {
                // No cached list, so the loading state is shown and page 0 is requested.
                loadIfEmpty(false);
            } else {
                newsAdapter.setNewData(messageNews.getDatas());
                // Restores the offset that was stored with the cached list. RecyclerView ignores
                // scrollTo, so the first row is placed that far above the top instead; a view state
                // the fragment restores itself takes precedence.
                scrollHeight = messageNews.getScollHeight();
                ((GridLayoutManager) mRecycleView.getLayoutManager()).scrollToPositionWithOffset(0, -scrollHeight);
            }
        }
    }

    /**
     * Requests the first page only when nothing is loaded yet, meaning no response is held or the
     * adapter is empty. Passing false also shows the loading state. Menu type 2 uses the
     * special-page request and every other type the food-page request; both start at row 0, page 0
     * and report to firstLoadCallback.
     */
    private void loadIfEmpty(boolean loadMore) {
        if (messageNews == null || (newsAdapter != null && newsAdapter.getData().size() == 0)) {
            if (!loadMore) {
                stateView.showLoading();
            }
            if (menuType == 2) {
                requestSpecialPage();
            } else {
                HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(buildRequest("0", "0")),
                        "https://app.example/health-mobile-web/health/food/foodPage", firstLoadCallback);
            }
        }
    }

    private void requestSpecialPage() {
        HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(buildRequest("0", "0")),
                "https://app.example/health-mobile-web/health/food/specialPage", firstLoadCallback);
    }

    /**
     * Returns true when the list was empty and a first-page load was started in its place, so the
     * refresh listener skips its own request; false means items exist and the caller goes on.
     */
    private boolean ensureDataLoaded() {
        if (newsAdapter.getData().size() == 0) {
            loadIfEmpty(true);
            return true;
        }
        return false;
    }

    /**
     * Only menu type 1 sends type "1"; types 0 and 2, and any other value, send an empty type. For
     * example, buildRequest("0", "0") on menu type 1 gives rowNumId "0", pageNo "0", type "1".
     */
    private CategoryRequest buildRequest(String rowNumId, String pageNo) {
        String type = "";
        switch (menuType) {
            case 0:
                type = "";
                break;
            case 1:
                type = "1";
                break;
            case 2:
                type = "";
                break;
        }
        CategoryRequest request = new CategoryRequest();
        request.categoryId = categoryId;
        request.rowNumId = rowNumId;
        request.pageNo = pageNo;
        request.type = type;
        return request;
    }

    private RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {

       @Override
       public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            if(!ensureDataLoaded()) {
                // Type 2 has no request for newer items, so a pull reloads its first page through
                // firstLoadCallback.
                if (menuType == 2) {
                    requestSpecialPage();
               } else {
                   // Other types ask for items newer than the first shown item, sending its uu_id
                   // as rowNumId together with the current page number.
                   HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(buildRequest(newsAdapter.getData().get(0).getUu_id(), messageNews.getPageNo())),
                           "https://app.example/health-mobile-web/health/food/findUpFoodNews", refreshCallback);
               }
           }
        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            // Load more sends the held response's rowNumId and pageNo as the cursor;
            // loadMoreCallback replaces messageNews on success, so the next call moves on.
            if(!ensureDataLoaded()) {
                if (menuType == 2) {
                    HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(buildRequest(messageNews.getRowNumId(), messageNews.getPageNo())),
                            "https://app.example/health-mobile-web/health/food/specialPage", loadMoreCallback);
                } else {
                    HttpClient.startPost(context, JsonUtils.objectToJsonNoAES(buildRequest(messageNews.getRowNumId(), messageNews.getPageNo())),
                            "https://app.example/health-mobile-web/health/food/foodPage", loadMoreCallback);
                }
            }
        }
    };

    /** 第一次加载回调 */
    protected HttpCallback firstLoadCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            Logger.eHttp(SijiFragment.class.getSimpleName() + "===>" + fragmentName + "===>获取数据成功===>第一次");
            // ButterKnife's unbind in onDestroyView sets the bound fields to null, so this check
            // drops responses that arrive after the view is gone.
            if (refreshLayout == null) {
                return;
            }
            // Both indicators are stopped because a first load can also be started from a pull or
            // a load-more through ensureDataLoaded.
            stopRefreshAndLoad();

            MessageNews news = JsonUtils.json2ObjectNoAES(json, MessageNews.class);
            showNews(news);
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
          if (refreshLayout == null) {
              return;
          }
          // Both gestures are turned off on failure; the error view's retry calls loadIfEmpty
          // again, and a successful showNews turns them back on.
          refreshLayout.setEnableRefresh(false);
          refreshLayout.setEnableLoadmore(false);
          stateView.showError();
            stopRefreshAndLoad();
        }
    };

    /** 刷新回调 */
    protected HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            Logger.eHttp(SijiFragment.class.getSimpleName() + "===>" + fragmentName + "===>获取数据成功===>刷新");
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishRefreshing();
            MessageNews news = JsonUtils.json2ObjectNoAES(json, MessageNews.class);
            // An empty pageNo in the response keeps the current one.
            if (!TextUtils.isEmpty(news.getPageNo())) {
                messageNews.setPageNo(news.getPageNo());
            }
            String state = news.getReturnCode();
            if (state != null && state.equals("true")) {
                List<YSNews> datas = news.getDatas();
                // The list is left unchanged here; the new items, the adapter and its current
                // items are posted under the ContentFragment_SijiFragment_showPopuWindow tag for
                // the subscriber of that tag.
                RecyclerRefreshData refreshData = new RecyclerRefreshData<>();
                refreshData.setAdapter(newsAdapter);
                refreshData.setNewDatas(datas);
                refreshData.setOldDatas(newsAdapter.getData());
                RxBus.get().post("ContentFragment_SijiFragment_showPopuWindow", refreshData);
            } else {
                ToastUtils.showToast(news.getRetrnMsg());
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishRefreshing();
        }
    };

    /** 加载更多的回调 */
    protected HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            Logger.eHttp(SijiFragment.class.getSimpleName() + "===>" + fragmentName + "===>获取数据成功===>加载更多");
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishLoadmore();
            MessageNews news = JsonUtils.json2ObjectNoAES(json, MessageNews.class);
            String state = news.getReturnCode();
            if (state != null && state.equals("true")) {
                // The newest successful page's response replaces messageNews, so its rowNumId and
                // pageNo become the cursor for the next load more and for saveCache.
                messageNews = news;
                List<YSNews> datas = news.getDatas();
                List<YSNews> oldDatas = newsAdapter.getData();
                // The old size is the first inserted position, so the notification covers exactly
                // the appended range; for example 20 old items and 10 new ones notify positions 20
                // to 29.
                int lastIndex = oldDatas.size();
                oldDatas.addAll(datas);
                newsAdapter.notifyItemRangeInserted(lastIndex, datas.size());
            } else {
                ToastUtils.showToast(news.getRetrnMsg());
            }
            // has_next decides whether further load more is allowed, and it is checked even when
            // the return code was not "true".
            if (news.getHas_next().equals("true")) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishLoadmore();
        }
    };



    private void stopRefreshAndLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * Stores the response as messageNews before checking it, so a failed response also becomes the
     * cursor. A "true" code with items fills the adapter, and with no items shows the empty state
     * and stops here with load more off. Any other code shows the empty or error state depending
     * on whether items came back, plus the server message. Load more then follows has_next.
     */
    private void showNews(MessageNews messageNews) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        this.messageNews = messageNews;
        String state = messageNews.getReturnCode();
        if (state != null && state.equals("true")) {
            List<YSNews> datas = messageNews.getDatas();
            if (datas == null || datas.size() == 0) {
                stateView.showEmpty();
                refreshLayout.setEnableLoadmore(false);
                return;
            }
            stateView.showSuccess();
            newsAdapter.setNewData(datas);
        } else {
            if ((messageNews.getDatas() == null || messageNews.getDatas().size() == 0)) {
                stateView.showEmpty();
            } else {
                stateView.showError();
            }
            ToastUtils.showToast(messageNews.getRetrnMsg());
        }
        if (messageNews.getHas_next().equals("true")) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Nothing is written when no response is held or its item list is empty, so the cache entry
     * for this key is left untouched.
     */
    private void saveCache() {
        Logger.eHttp("saveCatch<===>" + scrollHeight + "<===>" + fragmentName + "<===>" + (menuType == 1 ? "最热" : "最新<===>具体详情"));
        if (messageNews == null ||
                (messageNews != null && (messageNews.getDatas() == null || messageNews.getDatas().size() == 0))) {
            return;
        }
        // The cache stores every item now in the adapter, including appended pages, with the
        // cursor of the last page loaded and the offset from onPause.
        MessageNews temp = new MessageNews();
        temp.setRowNumId(messageNews.getRowNumId());
        temp.setPageNo(messageNews.getPageNo());
        temp.setDatas(newsAdapter.getData());
        temp.setScollHeight(scrollHeight);

        ListCache.get().saveList(activity, categoryId + menuType, temp);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * 加载RecyclerView公共部分
     */
    public RecyclerView initCommonRecyclerView(BaseQuickAdapter adapter,RecyclerView.ItemDecoration itemDecoration) {
        // Two columns; currentScrollOffset divides positions by this span count to get a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycleView.setLayoutManager(layoutManager);
        if (itemDecoration != null ) {
            mRecycleView.addItemDecoration(itemDecoration);
        }
        mRecycleView.setAdapter(adapter);
        return mRecycleView;
    }

    /**
     * Sets newsAdapter and stateView as side effects, which initData, showNews and initListener
     * rely on; the state view is sized to fill the list area.
     */
    protected BaseQuickAdapter createAdapter() {
        newsAdapter = new NewsAdapter(new ArrayList<YSNews>());
        stateView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        stateView.setLayoutParams(params);
        newsAdapter.setEmptyView(stateView);
        return newsAdapter;
    }

    @Override
    public String getMobcTag() {
        return "ContentFragment";
    }


    @Override
    protected void initListener() {
        newsAdapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Without a connection nothing is opened and only a toast is shown.
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showToast(getString(R.string.no_network));
                    return;
                }
                YSNews news = newsAdapter.getData().get(position);
                // An item with is_special "1" and an empty html_url opens SiJiSpecilFragment;
                // every other item opens a detail page on its html_url.
                if (news.getIs_special().equals("1") && news.getHtml_url().equals("")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OpenFragmentEvent(
                            SiJiSpecilFragment.newInstance(news.getTitle(), news.getUu_id(), news.n_type, "0", "")));
                    return;
                }
                String deviceId = DeviceUtils.getInstance().getImei(getActivity());
                String userId = UserDatabase.getInstance(getContext()).getUserId();
                YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
                fragment.setTitle(getWebViewTitle(news.n_type));
                fragment.setN_type(news.n_type);
                // Appends a json query parameter, for example user U and device D give html_url +
                // "?json={userId:U,deviceId:D}".
                fragment.setUrl(news.html_url + "?json={userId:"+ userId +",deviceId:" + deviceId +"}");
                org.greenrobot.eventbus.EventBus.getDefault().post(new OpenFragmentEvent(fragment));
            }
        });
        stateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry acts only from the error state; type 2 requests the special page directly,
                // while the others go through loadIfEmpty, which requests only while the list is
                // empty.
                if (stateView.getCurrentState() == NetworkStateView.STATE_ERROR) {
                    if (menuType == 2) {
                        requestSpecialPage();
                    } else {
                        loadIfEmpty(false);
                    }
                }
            }
        });
    }

    @Override
    public void onInVisible() {
    }

    /**
     * At the top when the scroll offset is exactly 0; a null view counts as not at the top.
     */
    private boolean isAtTop(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0;
}

    private boolean isAtBottom(RecyclerView recyclerView) {
        if(recyclerView != null) {
            Logger.eHttp("可视高度" + recyclerView.computeVerticalScrollExtent());
            Logger.eHttp("滑过高度" + recyclerView.computeVerticalScrollOffset());
            Logger.eHttp("控件高度" + recyclerView.computeVerticalScrollRange());
            // At the bottom when the visible extent plus the offset reaches the total range, for
            // example extent 800 plus offset 1200 against range 2000.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Clears the handed-in page so that a recreated view restores from the cache instead;
        // saveCache runs after unbind because it only uses newsAdapter and messageNews, not the
        // bound views.
        getArguments().putBoolean("isFirst", false);
        getArguments().putSerializable("messageNews", null);
        unbinder.unbind();
        saveCache();
        super.onDestroyView();
    }

    /**
     * Pages the list by one view height per event, down for a positive direction and up otherwise;
     * at the matching end it shows a toast instead. It acts only while the fragment is visible.
     */
    public void onDrawUpOrDown(ScrollEvent event) {
        if(isVisible() && mRecycleView != null) {
            int px = mRecycleView.getHeight();
            if (event.direction > 0) {
                if(isAtBottom(mRecycleView)) {
                    ToastUtils.showToast("上滑加载更多文章");
                } else
                    mRecycleView.scrollBy(0, px);
            } else {
                if(isAtTop(mRecycleView)) {
                    ToastUtils.showToast("当前已是最前页");
                } else
                    mRecycleView.scrollBy(0, -px);
            }
        }
    }

    /**记录离开时Recyclerview目前滚过的距离 */
    private int currentScrollOffset() {
            // Estimated as the first visible item's row (position over the span count) times that
            // item's height minus its top, assuming equal row heights. For example, position 6 in
            // two columns, height 200 and top -50 give 3*200+50 = 650. It requires a laid-out child
            // at the first visible position.
            GridLayoutManager layoutManager = (GridLayoutManager) mRecycleView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            int itemHeight = firstVisiableChildView.getHeight();
            return (firstVisibleItemPosition / layoutManager.getSpanCount()) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecycleView != null) {
            // Measured here while the list is still laid out; saveCache in onDestroyView stores
            // this value with the list.
            scrollHeight =  currentScrollOffset();
        }
    }
}
