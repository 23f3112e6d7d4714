/*
 * Shows a paged news list in a RecyclerView with pull-to-refresh, load-more, an optional banner
 * header and two floating buttons, and opens a detail page when an item or banner is tapped.
 * Callers configure it through setters and Bundle arguments before it becomes visible; lazyLoad
 * then either shows a preloaded page from setMessageNews or asks NewsQueryPresenter for the first
 * page. The presenter reports back through the NewsListView callbacks, which parse the MessageNews
 * JSON, append or merge items into newsList and advance two cursors: rowNumId for the next page
 * and firstRowNum for refresh. Navigation is done by posting OpenFragmentEvent on the default
 * EventBus rather than by a direct fragment transaction.
 */
package com.renberix.topnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseMvpFragment;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.listener.NoDoubleClickListener;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.presenter.NewsQueryPresenter;
import com.renberix.topnews.view.NewsListView;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.Banner;
import com.renberix.topnews.model.NewsInput;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.ui.adapter.YSNewsListAdapter;
import com.renberix.topnews.ui.fragment.four.MyRedPackageFragment;
import com.renberix.topnews.ui.fragment.second.ListRefreshHelper;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.banner.BannerViewPager;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YSNewsListFragment extends BaseMvpFragment implements NewsListView {

    @BindView(R.id.fab)
    public FloatingActionButton mFab;
    @BindView(R.id.image_fab)
    public ImageView mFabImage;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;

    /**
     * This count bar and its text are handed to ListRefreshHelper after each refresh.
     */
    @BindView(R.id.tv_update_item_nums)
    public TextView tv_update_item_nums;
    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;

    /**
     * Built in createAdapter over newsList, so changes to newsList only appear after
     * notifyDataSetChanged.
     */
    protected BaseQuickAdapter adapter;

    /**
     * Backing list of the adapter: load-more appends to it, and a preloaded page is inserted at
     * its front.
     */
    protected List<YSNews> newsList = new ArrayList<>();

    /**
     * Passed to the presenter for both the first page and every load-more request; it may stay
     * null if no caller sets it.
     */
    private String urlLoadMore;
    /**
     * When null, pull-to-refresh ends at once without sending any request.
     */
    private String urlFresh; ///下拉刷新的参数
    private String categoryUuid;
    private String nType;
    private String order = "";
    /**
     * Cursor for the next page. It is seeded by setMessageNews, setRowNumId or the "rowNumId"
     * argument, and replaced by each non-empty page that arrives.
     */
    private String rowNumId;  //上拉加载baodi値
    /**
     * Cursor sent on pull-to-refresh. When null or empty, refreshNews falls back to the uu_id of
     * the first list item.
     */
    private String firstRowNum;

    /**
     * Cleared when a response reports has_next "false"; no code here sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Preloaded page. When non-null, loadNews shows it without any network request.
     */
    private List<YSNews> oldList;
    private List<Banner> bannerList;
    private boolean author;
    private boolean autoLoad = true;
    private boolean fromHome;
    private boolean fromVideo;
    /**
     * Serves as the adapter's empty view, showing the loading, empty and error states and offering
     * retry.
     */
    private NetworkStateView networkStateView;

    /**
     * Only affects whether mFabImage is made visible in initData.
     */
    private boolean showFloatButton = false;

    //---------广告栏需要被收藏的数据　begin----------
    private View bannerView;
    private LinearLayout dotsLayout;
    private LinearLayout viewPagerLayout;
    private TextView titleView;
    /**
     * imageUrls, detailUrls and titles are parallel lists filled by setupBanner, so index i in
     * each belongs to the same banner.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> detailUrls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Filled by createDots and shared with the banner pager, which switches the dot highlight.
     */
    private List<View> dotViews = new ArrayList<View>();
//---------广告栏需要被收藏的数据　end----------

    private boolean fromShowHotFragment;

    /**
     * When non-null, every request filters by author and leaves category, type and order unset.
     */
    private String authorId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public boolean isFromHome() {
        return fromHome;
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public boolean isFromeVideo() {
        return fromVideo;
    }

    public void setFromeVideo(boolean fromVideo) {
        this.fromVideo = fromVideo;
    }

    public boolean isFromShowHotFragment() {
        return fromShowHotFragment;
    }

    public void setFromShowHotFragment(boolean fromShowHotFragment) {
        this.fromShowHotFragment = fromShowHotFragment;
    }

    public List<YSNews> getOldList() {
        return oldList;
    }

    public void setMessageNews(MessageNews messageNews) {
        this.oldList = messageNews.datas;
        this.rowNumId = messageNews.rowNumId;
        this.firstRowNum = messageNews.firstRowNum;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public static YSNewsListFragment newInstance() {
        Bundle bundle = new Bundle();
        YSNewsListFragment fragment = new YSNewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hook for subclasses. Other methods cast presenter to NewsQueryPresenter, so any override has
     * to return one.
     */
    protected NewsQueryPresenter newPresenter() {
        return new NewsQueryPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview3, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * getArguments() must be non-null; newInstance supplies an empty Bundle, so missing keys read
     * as null. Values set earlier for categoryUuid, nType and order are replaced by the argument
     * values further down even when those are null, while authorId and rowNumId keep a value set
     * earlier.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(this.categoryUuid)) {
            this.categoryUuid = getArguments().getString("category_uuid");
        }

        if (TextUtils.isEmpty(this.nType)) {
            this.nType = getArguments().getString("n_type");
        }

        if (TextUtils.isEmpty(this.order)) {
            this.order = getArguments().getString("order");
        }


        if (TextUtils.isEmpty(this.authorId)) {
            this.authorId = getArguments().getString("author_id");
        }

        // createAdapter also creates networkStateView, which initListeners later uses.
        initCommonRecyclerView(createAdapter(), null);
        initRecycleHeadAndFoot(refreshLayout);


        categoryUuid = getArguments().getString("category_uuid");
        nType = getArguments().getString("n_type");
        order = getArguments().getString("order");
        if (TextUtils.isEmpty(this.rowNumId)) {
            this.rowNumId = getArguments().getString("rowNumId");
        }
        if (showFloatButton) {
            mFabImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only a fragment flagged with setFromShowHotFragment reacts; it starts the refresh layout's
     * pull-to-refresh.
     */
    public void freshDotEvent() {
        if (fromShowHotFragment) {
            refreshLayout.startRefresh();
        }
    }

    /*    更新这里的广告栏*/
    private void bindViews(View bannerView) {
        this.dotsLayout = (LinearLayout) bannerView
                .findViewById(R.id.dots_ll);
        this.viewPagerLayout = (LinearLayout) bannerView.findViewById(R.id.viewPager);
        this.titleView = (TextView) bannerView.findViewById(R.id.tv_titledesc);

        setupBanner();
    }

    /**
     * 初始化Adapter 使用RecyclerView 的时候重写，具体的其他可以配置
     * 使用ListView 的时候可以不用重写
     */
    protected BaseQuickAdapter createAdapter() {
        adapter = new YSNewsListAdapter(newsList);
        networkStateView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        networkStateView.setLayoutParams(params);
        // The list shows the loading state until the first response or failure changes it.
        networkStateView.showLoading();
        adapter.setEmptyView(networkStateView);


        return adapter;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadNews();
    }

    /**
     * With a preloaded page, for example 10 items, all 10 go to index 0 and the banner header is
     * built only if bannerList is non-empty, so banners appear only on this path. Otherwise the
     * first page is requested with row id "0".
     */
    private void loadNews() {
        if (oldList != null) {
            newsList.addAll(0, oldList);
            adapter.notifyDataSetChanged();
            if (bannerList != null && bannerList.size() > 0) {
                bannerView = getActivity().getLayoutInflater()
                        .inflate(R.layout.banner_layout, null);
                bindViews(bannerView);

            }
        } else {
            NewsInput input = new NewsInput();
            if (authorId != null) {
                input.setAuthor_id(authorId);
            } else {
                input.setCategory_uuid(this.categoryUuid);
                input.setN_type(this.nType);
                input.setOrder(this.order);
            }
            input.setRowNumId("0");
            // An exception thrown here is swallowed, which leaves the empty view in the loading
            // state.
            try {
                ((NewsQueryPresenter) presenter).getNewsList(getContext(), input, urlLoadMore);
            } catch (Exception e) {

            }

        }
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View view, int position) {
                final YSNews news = newsList.get(position);
                // Items of type "7" ignore taps.
                if (!"7".equals(news.n_type)) {
                    openNewsDetail(news);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showFloatButton) {
                    if (dy > 5) {
                    } else if (dy < -5) {
                    }
                }
            }
        });

        mFabImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Logged-in users get the red package page; others are sent to the login screen
                // first.
                if (UserDatabase.getInstance(getContext()).isLogin()) {
                    EventBus.getDefault().post(new OpenFragmentEvent(MyRedPackageFragment.newInstance()));
                } else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    startActivity(i);
                }
            }
        });

        mFab.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Unlike mFabImage, this button opens the page without checking login.
                EventBus.getDefault().post(new OpenFragmentEvent(MyRedPackageFragment.newInstance()));
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshNews(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Once the server has said there is no next page, load-more stops the spinner and
                // shows a toast without a request.
                if (!hasMore) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                NewsInput newsInput = new NewsInput();
                if (authorId != null) {
                    newsInput.setAuthor_id(YSNewsListFragment.this.authorId);
                } else {
                    newsInput.setCategory_uuid(YSNewsListFragment.this.categoryUuid);
                    newsInput.setN_type(YSNewsListFragment.this.nType);
                    newsInput.setOrder(YSNewsListFragment.this.order);
                }
                // Continues from the cursor saved by the last non-empty page.
                newsInput.setRowNumId(rowNumId);
                ((NewsQueryPresenter) presenter).getNewsList(getContext(), newsInput, urlLoadMore);
            }
        });



        networkStateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the empty or error view shows loading again and reruns the initial
                // load path.
                networkStateView.showLoading();
                loadNews();
            }
        });
    }

    //下拉刷新
    private void refreshNews(TwinklingRefreshLayout refreshLayout) {
        if (urlFresh == null) {
            refreshLayout.finishRefreshing();
        } else {
            NewsInput newsInput = new NewsInput();

            if (authorId != null) {
                newsInput.setAuthor_id(authorId);
            } else {
                newsInput.setCategory_uuid(categoryUuid);
                newsInput.setN_type(nType);
                newsInput.setOrder(order);
            }

            if (firstRowNum == null || "".equals(firstRowNum)) {
                if (newsList != null && newsList.size() > 0) {
                    newsInput.setRowNumId(newsList.get(0).uu_id);
                } else {
                    newsInput.setRowNumId("0");
                }
            } else {
                newsInput.setRowNumId(firstRowNum);
            }
            int size = adapter.getData().size();
            if (size == 0) {
                ((NewsQueryPresenter) presenter).getFreshNewsList(getContext(), newsInput, "https://news.example/health-mobile-web/health/articleNews/findArticleNews");

            } else {
                ((NewsQueryPresenter) presenter).getFreshNewsList(getContext(), newsInput, urlFresh);
            }
        }

    }

    @Override
    public String getMobcTag() {
        return "YSNewsListFragment";
    }


    /**
     * Both branches build the same web URL by appending the user id and IMEI as a json query
     * value. Types "5" and "6" also need urlLists with at least two entries, the cover image at 0
     * and the video at 1. A list of size 0 or 1 shows an error toast and opens nothing.
     */
    protected void openNewsDetail(YSNews clickNews) {
        String imei = DeviceUtils.getInstance().getImei(getActivity());
        String userId = UserDatabase.getInstance(getContext()).getUserId();
        if ("5".equals(clickNews.n_type) || "6".equals(clickNews.n_type)) {
            YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
            fragment.setTitle(getWebViewTitle(clickNews.n_type));
            fragment.setN_type(clickNews.n_type);
            fragment.setUrl(clickNews.html_url + "?json={userId:" + userId + ",deviceId:" + imei + "}");
            fragment.setFromAuthor(author);
            if (clickNews.urlLists == null ||
                    clickNews.urlLists.size() <= 1) {
                ToastUtils.showToast("服务器返回数据错误");
                return;
            }
            fragment.setVideoImage(clickNews.urlLists.get(0));
            fragment.setVideoUrl(clickNews.urlLists.get(1));
            EventBus.getDefault().post(new OpenFragmentEvent(fragment));


        } else {
            YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
            fragment.setTitle(getWebViewTitle(clickNews.n_type));
            fragment.setN_type(clickNews.n_type);
            fragment.setUrl(clickNews.html_url + "?json={userId:" + userId + ",deviceId:" + imei + "}");
            fragment.setFromAuthor(author);
            EventBus.getDefault().post(new OpenFragmentEvent(fragment));
        }
    }

    /**
     * Requires bindViews to have set bannerView, viewPagerLayout and titleView. It replaces
     * whatever the pager container held and adds the banner as the list header.
     */
    public void showViewPageView() {
        final BannerViewPager bannerViewpager = new BannerViewPager(getContext());
        bannerViewpager.setOriginData(bannerList);
        bannerViewpager.setOnItemClickListener(new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItem(Banner banner) {
                String imei = DeviceUtils.getInstance().getImei(getActivity());
                String userId = UserDatabase.getInstance(getContext()).getUserId();
                // Banners of type "5" or "6" take their cover and video straight from bannerSrc
                // and videoUrl instead of a URL list.
                if ("5".equals(banner.type) || "6".equals(banner.type)) {
                    YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
                    fragment.setN_type(banner.type);
                    fragment.setTitle(banner.getTitle_name());
                    fragment.setIsBaner(true);
                    fragment.setUrl(banner.bannerUrl + "?json={userId:" + userId + ",deviceId:" + imei + "}");
                    fragment.setFromAuthor(author);
                    fragment.setVideoImage(banner.bannerSrc);
                    fragment.setVideoUrl(banner.videoUrl);
                    EventBus.getDefault().post(new OpenFragmentEvent(fragment));
                } else {
                    YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
                    fragment.setTitle(banner.getTitle_name());
                    fragment.setIsBaner(true);
                    fragment.setUrl(banner.bannerUrl + "?json={userId:" + userId + ",deviceId:" + imei + "}");
                    fragment.setFromAuthor(author);
                    EventBus.getDefault().post(new OpenFragmentEvent(fragment));
                }
            }
        });
        bannerViewpager.setImageUrlLists(imageUrls);
        bannerViewpager.setDotList(dotViews);
        bannerViewpager.setTitleList(titleView, titles);
        bannerViewpager.setDetailUrlList(detailUrls);
        bannerViewpager.setisRoll(true);
        bannerViewpager.showBanner();
        viewPagerLayout.removeAllViews();
        viewPagerLayout.addView(bannerViewpager);
        adapter.addHeaderView(bannerView);
    }

    /**
     * Builds one 6dp dot per banner with 5px side margins; only the first dot starts focused.
     */
    private void createDots(int size) {
        dotsLayout.removeAllViews();
        for (int x = 0; x < size; x++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 6),
                    DensityUtil.dp2px(getContext(), 6));
            params.setMargins(5, 0, 5, 0);
            View view = new View(getContext());
            view.setLayoutParams(params);
            if (x == 0) {
                view.setBackgroundResource(R.drawable.dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            dotViews.add(view);
            dotsLayout.addView(view);
        }
    }

    /**
     * Copies each banner's image, title and link into the parallel lists, keeping their indexes
     * aligned, then builds the dots and the pager.
     */
    private void setupBanner() {
        if (bannerList != null && bannerList.size() > 0) {
            for (int x = 0, size = bannerList.size(); x < size; x++) {
                imageUrls.add(bannerList.get(x).bannerSrc);
                titles.add(bannerList.get(x).titleName);
                detailUrls.add(bannerList.get(x).bannerUrl);
            }
        }
        createDots(imageUrls.size());
        showViewPageView();
    }

    public String getUrl_load_more() {
        return urlLoadMore;
    }

    public void setUrl_load_more(String url_load_more) {
        this.urlLoadMore = url_load_more;
    }

    public String getUrl_fresh() {
        return urlFresh;
    }

    public void setUrl_fresh(String url_fresh) {
        this.urlFresh = url_fresh;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public String getFirstRowNum() {
        return firstRowNum;
    }

    public void setFirstRowNum(String firstRowNum) {
        this.firstRowNum = firstRowNum;
    }

    public String getRowNumId() {
        return rowNumId;
    }

    public void setRowNumId(String rowNumId) {
        this.rowNumId = rowNumId;
    }

    /**
     * Handles both the first page and load-more. A response that does not parse returns early,
     * leaving the state view as it was.
     */
    @Override
    public void onGetNewsListSuccess(String result) {
        refreshLayout.finishLoadmore();
        MessageNews messageNews = JsonUtils.json2ObjectNoAES(result, MessageNews.class);
        if (null == messageNews) {
            return;
        }
        if (messageNews.returnCode.equals("true")) {
            String has_next = messageNews.getHas_next();
            // Only the exact string "false" ends paging; a missing has_next keeps load-more
            // enabled.
            if (has_next != null && has_next.equals("false")) {
                this.hasMore = false;
                refreshLayout.finishLoadmore();
            }
            List<YSNews> pageNews = messageNews.datas;
            if (pageNews != null && pageNews.size() > 0) {
                // The success state is not reapplied when the view already reports state "0".
                if (!"0".equals(networkStateView.getCurrentState())) networkStateView.showSuccess(refreshLayout, true, true);
                // Both cursors move only on a non-empty page, so an empty page keeps the old
                // cursors.
                rowNumId = messageNews.rowNumId;
                firstRowNum = messageNews.firstRowNum;
                newsList.addAll(pageNews);
                adapter.notifyDataSetChanged();
            } else if (null == adapter.getData() || adapter.getData().size() < 1) {
                networkStateView.showEmpty(refreshLayout);
            }
        } else {
            if (null == adapter.getData() || adapter.getData().size() < 1) {
                networkStateView.showEmpty(refreshLayout);
            }
        }
    }

    /**
     * Only firstRowNum is advanced here, and only for a non-empty result; rowNumId, the load-more
     * cursor, is left as is. ListRefreshHelper merges the result into newsList and updates the
     * count bar, taking the banner header into account.
     */
    @Override
    public void onFreshNewsListSuccess(String result) {
        refreshLayout.finishRefreshing();
        MessageNews messageNews = JsonUtils.json2ObjectNoAES(result, MessageNews.class);
        if (null == messageNews) {
            return;
        }
        if (messageNews.returnCode.equals("true")) {
            List<YSNews> pageNews = messageNews.datas;
            if (pageNews != null && pageNews.size() > 0) {
                firstRowNum = messageNews.firstRowNum;
            }

            boolean hasBanner = (bannerList != null && bannerList.size() > 0);
            ListRefreshHelper.listRefresh(refreshContext, hasBanner, ll_update_item_nums, tv_update_item_nums, adapter, pageNews, newsList);

        } else {
            // A returnCode other than "true" shows the server's reason text and leaves the list
            // unchanged.
            ToastUtils.showToast(messageNews.getReason());
        }
    }

    @Override
    public void onGetNewsListFailure(ExceptionHandle.ResponeThrowable ex) {
        refreshLayout.finishLoadmore();
        String message = ex.getMessage();
        // The error view with retry appears only when nothing has been loaded; otherwise the
        // existing items stay on screen.
        if (null == adapter.getData() || adapter.getData().size() < 1)
            networkStateView.showError(refreshLayout);
    }


    @Override
    public void onFreshNewsListFailure(ExceptionHandle.ResponeThrowable ex) {
        // A failed refresh only stops the spinner and leaves the list and cursors unchanged.
        refreshLayout.finishRefreshing();
    }

    public boolean isShowFloatButton() {
        return showFloatButton;
    }

    public void setShowFloatButton(boolean showFloatButton) {
        this.showFloatButton = showFloatButton;
    }
}
