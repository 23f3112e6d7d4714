/*
 * Shows one user's news items in a RecyclerView inside a pull-to-refresh layout, optionally headed
 * by an image banner. The caller sets the user id, both request URLs, mFrom and, optionally,
 * cached item and banner lists before the first load. lazyLoad shows the cached items when oldList
 * is set; otherwise it posts a first-page FollowRequest whose reply goes to initCallback. Pulling
 * down posts to urlFresh and pulling up posts the saved pageNum to urlLoadMore; each path has its
 * own HttpCallback that replaces or appends items and switches networkStateView between loading,
 * empty, error and success. Tapping an item builds a YSNewsDetailFragment and posts it on EventBus
 * for the host to open.
 */
package com.renberix.topnews.ui.fragment.four.child;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.renberix.topnews.R;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.base.BaseMvpFragment;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.view.NewsListView;
import com.renberix.topnews.model.Banner;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.me.SelfMessageNewsOutVo;
import com.renberix.topnews.model.me.FollowRequest;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.YSNewsListAdapter;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.banner.BannerViewPager;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.presenter.NewsQueryPresenter;
import com.renberix.topnews.umeng.ShareTypes;
import com.renberix.topnews.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的列表
 */
public class YSSelfNewsListFragment extends BaseMvpFragment implements NewsListView {

    @BindView(R.id.fab)
    public FloatingActionButton mFab;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;


    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.tv_update_item_nums)
    public TextView tv_update_item_nums;

    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;

    /**
     * Serves as the adapter's empty view and shows loading, empty or error states; it is created
     * in createAdapter and used by the listeners and every callback.
     */
    private NetworkStateView networkStateView;

    /**
     * Sent as user_id in every FollowRequest this fragment posts.
     */
    private String userId;
    /**
     * Starts true so the first load-more is allowed; each successful response with items
     * overwrites it, and onLoadMore stops at once while it is false.
     */
    private boolean hasNext = true;

    /**
     * Page number for the next load-more, copied from the response's pageNo only while hasNext is
     * true, so it keeps the last value once no pages remain.
     */
    private String pageNum;

    /**
     * Target of both the first-page request in reStartRequstData and every load-more request.
     */
    private String urlLoadMore;

    /**
     * Target of pull-to-refresh requests only.
     */
    private String urlFresh;
    /**
     * Handed to the adapter in createAdapter, so it must be set before that runs.
     */
    private int mFrom;

    protected BaseQuickAdapter adapter;
    /**
     * Backing list given to the adapter; the callbacks change it in place and then notify the
     * adapter.
     */
    protected List<YSNews> newsList = new ArrayList<>();

    private LinearLayout viewPagerContainer;

    private TextView titleDescView;

    private View bannerView;
    private LinearLayout dotsLayout;

    /**
     * imageUrlList and titleList are parallel lists filled from bannerList in initBanner, one
     * entry per banner.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * One dot view per banner image, shared with BannerViewPager so it can mark the current page.
     */
    private List<View> dotList = new ArrayList<>();

    /**
     * Cached items from the caller; when non-null, even if empty, they are shown instead of making
     * a first request, and initCallback clears this same list object.
     */
    private List<YSNews> oldList;

    /**
     * Cached banners; a header banner is built only when this holds at least one entry, and
     * initCallback clears this same list object.
     */
    private List<Banner> bannerList;


    public String getUsrid() {
        return userId;
    }

    public void setUsrid(String usrid) {
        this.userId = usrid;
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public String getPagenum() {
        return pageNum;
    }

    public void setPagenum(String pagenum) {
        this.pageNum = pagenum;
    }

    public List<YSNews> getOldList() {
        return oldList;
    }

    public void setOldList(List<YSNews> oldList) {
        this.oldList = oldList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Arguments are an empty Bundle; everything the fragment needs comes through the setters.
     */
    public static YSSelfNewsListFragment newInstance() {
        Bundle bundle = new Bundle();
        YSSelfNewsListFragment fragment = new YSSelfNewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The presenter is created but its result callbacks below are empty; the lists are filled
     * through the HttpCallback fields instead.
     */
    protected NewsQueryPresenter newPresenter() {
        return new NewsQueryPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, then ButterKnife fills the @BindView fields, which every
        // later method dereferences.
        View view = inflater.inflate(R.layout.layout_recyclerview3, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // createAdapter runs first here, so networkStateView and adapter exist before the refresh
        // header and footer are attached.
        initCommonRecyclerView(createAdapter(), null);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(getActivity());
        refreshLayout.setBottomView(footerView);
    }


    private void initBannerViews(View view) {

        dotsLayout = (LinearLayout) view.findViewById(R.id.dots_ll);
        viewPagerContainer = (LinearLayout) view.findViewById(R.id.viewPager);
        titleDescView = (TextView) view.findViewById(R.id.tv_titledesc);
        initBanner();
    }

    protected BaseQuickAdapter createAdapter() {
        // Wraps newsList itself, so later changes to newsList only appear after a notify call.
        adapter = new YSNewsListAdapter(newsList);
        ((YSNewsListAdapter)adapter).setmFrom(mFrom);
        networkStateView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        networkStateView.setLayoutParams(params);
        networkStateView.showLoading();
        // The state view is visible only while the adapter has no items, so it starts out showing
        // loading before any data arrives.
        adapter.setEmptyView(networkStateView);
        return adapter;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Data is requested only when the lazy load fires, not when the view is created.
        loadCachedOrRequest();
    }

    private void loadCachedOrRequest() {

        if (oldList != null) {
            // Cached items go to the front of the list; if a retry runs this again, the same items
            // are added again.
            newsList.addAll(0, oldList);
            adapter.notifyDataSetChanged();
            // The banner header is built only with a cache and at least one banner; a network load
            // never builds it.
            if(bannerList != null && bannerList.size()>0){
                bannerView = getActivity().getLayoutInflater().inflate(R.layout.banner_layout, null);
                initBannerViews(bannerView);
            }
        } else {
            reStartRequstData();
        }
    }

    /**
     * Always asks for page "0" and reports to initCallback, which clears everything before showing
     * the result.
     */
    public void reStartRequstData() {
        FollowRequest followRequest = new FollowRequest();
        followRequest.setUser_id(userId);
        followRequest.setPageNo("0");
        String body = JsonUtils.objectToJsonNoAES(followRequest);
        HttpClient.startPost(getContext(),
                body,
                urlLoadMore,
                initCallback);
    }

    @Override
    protected void bindListeners() {
        // The listener is throttled, and position indexes newsList directly.
        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View view,int position) {
                YSNews news = newsList.get(position);
                // Types are compared as strings, so a null n_type takes the ordinary detail path.
                if("7".equals(news.n_type)){
                    // items of type 7 are not opened
                }else{
                    // With no connection only a toast is shown and nothing opens.
                    if (!NetworkUtils.isConnected(getActivity())) {
                        ToastUtils.showToast(getString(R.string.no_network));
                    } else {
                        String imei = DeviceUtils.getInstance().getImei(getActivity());
                        String loginUserId = UserDatabase.getInstance(getContext()).getUserId();
                        // Types 5 and 6 need urlLists with at least two entries: the first is used
                        // as the video image and the second as the video URL; with fewer the
                        // fragment is not opened and an error toast is shown.
                        if("5".equals(news.n_type) || "6".equals(news.n_type)){
                            YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
                            fragment.setFromMy();
                            fragment.setN_type(news.n_type);
                            fragment.setTitle(getWebViewTitle(news.n_type));
                            // Appends the login user and device as a query: with html_url "page",
                            // user "42" and device "abc" the result is
                            // page?json={userId:42,deviceId:abc}, with no quoting or URL encoding.
                            String s = news.html_url+"?json="+"{"+"userId:"+loginUserId+",deviceId:"+imei+"}";
                            fragment.setUrl(s);
                            fragment.setFreshMeUi(true);
                            if(news.urlLists != null && news.urlLists.size() > 1){
                                fragment.setVideoImage(news.urlLists.get(0));
                                fragment.setVideoUrl(news.urlLists.get(1));
                                EventBus.getDefault().post(new OpenFragmentEvent(fragment));
                            }else{
                                ToastUtils.showToast("服务器返回数据错误");
                            }
                        } else{
                            YSNewsDetailFragment fragment = YSNewsDetailFragment.newInstance();
                            fragment.setFromMy();
                            fragment.setN_type(news.n_type);
                            fragment.setTitle(getWebViewTitle(news.n_type));
                            String s = news.html_url+"?json="+"{"+"userId:"+loginUserId+",deviceId:"+imei+"}";
                            fragment.setUrl(s);
                            fragment.setFreshMeUi(true);
                            EventBus.getDefault().post(new OpenFragmentEvent(fragment));
                        }
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Hides the button only on a downward scroll of more than 5 pixels; nothing in
                // this class shows it again.
                if (dy > 5) {
                    mFab.hide();
                }
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens a share dialog with a fixed title, image, text and link that do not depend
                // on any list item.
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.title="古人云：善养生者，上养神智、中养形态、下养筋骨";
                shareDialog.imageUrl="https://www.news-app.example/images/ntype01.0fe4bd1a.png";
                shareDialog.content="养生不是简单的体育锻炼、也不是吃一顿营养餐、打一套太极拳。养生是以调阴阳、和气血、保精神为原则，运用调神、导引吐纳、四时调摄、食养、药养、节欲、服气辟谷等多种方法，以期达到保养、调养、颐养生命，实现人类健康、长寿的目的";
                shareDialog.linkUrl="https://www.news-app.example";
                shareDialog.styleShare= ShareTypes.shareType;
                shareDialog.show();

            }
        });

        // A retry from the empty or error view reuses the cache-or-request path, so with a cache
        // set it shows the cache again rather than requesting.
        networkStateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                networkStateView.showLoading();
                loadCachedOrRequest();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh always asks for page "0" from urlFresh, so it can replace the list but
                // never extend it.
                FollowRequest followRequest = new FollowRequest();
                followRequest.setUser_id(userId);
                followRequest.setPageNo("0");
                String body = JsonUtils.objectToJsonNoAES(followRequest);
                HttpClient.startPost(getContext(),
                        body,
                        urlFresh,
                        refreshCallback);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The footer has to be finished even when nothing is requested, or the layout
                // keeps showing its loading state.
                if (!hasNext) {
                    refreshLayout.finishLoadmore();
                    return;
                }

                FollowRequest followRequest = new FollowRequest();
                followRequest.setUser_id(userId);
                // Sends whatever pageNo the last successful response returned; before any response
                // it is null.
                followRequest.setPageNo(pageNum);
                String body = JsonUtils.objectToJsonNoAES(followRequest);
                HttpClient.startPost(getContext(),
                        body,
                        urlLoadMore,
                        loadMoreCallback);

            }
        });
    }

    @Override
    public String getMobcTag() {
        return "YSSelfNewsListFragment";
    }

    /**
     * Results arrive through initCallback, loadMoreCallback and refreshCallback, so these
     * presenter callbacks do nothing here.
     */
    @Override
    public void onGetNewsListSuccess(String response) {

    }

    @Override
    public void onFreshNewsListSuccess(String response) {

    }

    @Override
    public void onGetNewsListFailure(ExceptionHandle.ResponeThrowable responeThrowable) {

    }

    @Override
    public void onFreshNewsListFailure(ExceptionHandle.ResponeThrowable responeThrowable) {

    }


    /**
     * Needs initBanner to have filled the image, title and dot lists, and initBannerViews to have
     * found viewPagerContainer and titleDescView; otherwise this call fails.
     */
    public void showViewPageView() {
        BannerViewPager bannerViewPager = new BannerViewPager(getContext());
        bannerViewPager.setImageUrlLists(imageUrlList);
        bannerViewPager.setDotList(dotList);
        bannerViewPager.setTitleList(titleDescView,titleList);
        bannerViewPager.setOriginData(bannerList);
        bannerViewPager.setisRoll(true);
        bannerViewPager.showBanner();
        // Clearing the container first keeps at most one pager in it.
        viewPagerContainer.removeAllViews();
        viewPagerContainer.addView(bannerViewPager);
        // The banner becomes an adapter header, which moves item positions after it down by one.
        adapter.addHeaderView(bannerView);
    }

    /**
     * The dots layout is cleared but dotList is only appended to, so each call adds size more
     * entries to dotList.
     */
    private void addDots(int size) {
        dotsLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each dot is 6 dp square converted to pixels, with 5 px margins on the left and
            // right, so three dots take three dots' widths plus 30 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 6), DensityUtil.dp2px(getContext(), 6));
            params.setMargins(5, 0, 5, 0);
            View dots = new View(getContext());
            dots.setLayoutParams(params);
            // The first dot starts focused to match the pager's first page; e.g. size 3 gives one
            // focused dot and two normal ones.
            if (i == 0) {
                dots.setBackgroundResource(R.drawable.dot_focused);
            } else {
                dots.setBackgroundResource(R.drawable.dot_normal);
            }
            dotList.add(dots);
            dotsLayout.addView(dots);
        }
    }

    /**
     * Copies each banner's image source and title into the parallel lists, makes one dot per image
     * URL, then builds and attaches the pager.
     */
    private void initBanner() {
        if (bannerList != null && bannerList.size() > 0) {
            int size = bannerList.size();
            for (int i = 0; i < size; i++) {
                imageUrlList.add(bannerList.get(i).bannerSrc);
                titleList.add(bannerList.get(i).titleName);
            }
        }
        addDots(imageUrlList.size());
        showViewPageView();
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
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


    /**
     * Handles the first-page response: it finishes the footer, clears the cached lists, the
     * adapter data and newsList, and then shows the new page.
     */
    protected HttpCallback initCallback = new HttpCallback(){
        @Override
        public void success(String result) {
            refreshLayout.finishLoadmore();
            SelfMessageNewsOutVo page =JsonUtils.json2ObjectNoAES(result,SelfMessageNewsOutVo.class);
            // Clears the caller's own list objects because the setters keep them by reference, so
            // a later retry sees empty caches instead of the old data.
            if (oldList != null) {
                oldList.clear();
            }
            if (bannerList != null) {
                bannerList.clear();
            }
            if(adapter != null && adapter.getData()!= null){
                adapter.getData().clear();
            }
            if (newsList != null) {
                newsList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // A null page, a resultCode other than "true" or an empty page shows the empty state
            // only when the adapter has no items left; here the data was just cleared, so that
            // usually happens.
            if(page != null){
                if(page.resultCode.equals("true")){
                    List<YSNews> tempList = page.data;
                    if(tempList != null && tempList.size()>0){
                        // showSuccess is skipped while networkStateView already reports state "0".
                        if(!"0".equals(networkStateView.getCurrentState())){
                            networkStateView.showSuccess(refreshLayout,true,true);
                        }
                        // pageNum moves only while more pages remain, so onLoadMore stops at once
                        // once hasNext turns false.
                        hasNext = Boolean.valueOf(page.getHasNext());
                        if (hasNext) {
                            pageNum = page.pageNo;
                        }
                        // originPos is 0 here because newsList was just cleared, so ten new items
                        // notify positions 0 to 9.
                        int originPos = newsList.size();
                        newsList.addAll(tempList);
                        adapter.notifyItemRangeChanged(originPos, tempList.size());
                    }else{
                        // When the adapter still holds items, the branch does nothing and the
                        // visible list stays as it is.
                        if(adapter.getData()!= null && adapter.getData().size() >= 1){
                        }else{
                            networkStateView.showEmpty(refreshLayout);
                        }
                    }
                }else{
                    if(adapter.getData()!= null && adapter.getData().size() >= 1){
                    }else{
                        networkStateView.showEmpty(refreshLayout);
                    }
                }
            }else{
                if(adapter.getData()!= null && adapter.getData().size() >= 1){
                }else{
                    networkStateView.showEmpty(refreshLayout);
                }
            }
        }
        // The error view appears only when nothing is shown; existing items remain on failure.
        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            refreshLayout.finishLoadmore();
            if(adapter.getData()!= null && adapter.getData().size() >= 1){
            }else{
                networkStateView.showError(refreshLayout);
            }
        }
    };

    /**
     * Handles a load-more response: it finishes the footer and appends items without clearing, so
     * earlier pages stay in place.
     */
    protected HttpCallback loadMoreCallback = new HttpCallback(){
        @Override
        public void success(String result) {
            refreshLayout.finishLoadmore();
            SelfMessageNewsOutVo page =JsonUtils.json2ObjectNoAES(result,SelfMessageNewsOutVo.class);
            // A bad or empty response only changes the view when the list is empty, so a failed
            // later page never hides loaded items.
            if(page != null ){
                if(page.resultCode.equals("true")){
                    List<YSNews> tempList = page.data;
                    if(tempList != null && tempList.size()>0){
                        if(!"0".equals(networkStateView.getCurrentState())){
                            networkStateView.showSuccess(refreshLayout,true,true);
                        }
                        hasNext = Boolean.valueOf(page.getHasNext());
                        if (hasNext) {
                            pageNum = page.pageNo;
                        }
                        // New items go after the current ones, e.g. 20 shown plus 10 new are
                        // notified as inserted from position 20 (after any header) for 10 items.
                        adapter.addData(tempList);
                    }else{
                        if(adapter.getData()!= null && adapter.getData().size() >= 1){
                        }else{
                            networkStateView.showEmpty(refreshLayout);
                        }
                    }
                }else{
                    if(adapter.getData()!= null && adapter.getData().size() >= 1){
                    }else{
                        networkStateView.showEmpty(refreshLayout);
                    }
                }
            }else{
                if(adapter.getData()!= null && adapter.getData().size() >= 1){
                }else{
                    networkStateView.showEmpty(refreshLayout);
                }
            }
        }
        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            refreshLayout.finishLoadmore();
            if(adapter.getData()!= null && adapter.getData().size() >= 1){
            }else{
                networkStateView.showError(refreshLayout);
            }
        }
    };

    /**
     * Handles a pull-to-refresh response; it finishes the header rather than the footer.
     */
    protected HttpCallback refreshCallback = new HttpCallback(){
        @Override
        public void success(String result) {
            refreshLayout.finishRefreshing();
            SelfMessageNewsOutVo page =JsonUtils.json2ObjectNoAES(result,SelfMessageNewsOutVo.class);
            if(page != null ){
                if(page.resultCode.equals("true")){
                    List<YSNews> tempList = page.getData();
                    if(tempList != null && tempList.size()>0){
                        // A non-empty refresh resets paging like a first load: hasNext and pageNum
                        // come from the refresh response.
                        hasNext = Boolean.valueOf(page.getHasNext());
                        if(hasNext){
                            pageNum = page.pageNo;
                        }
                        // Replaces the whole list and redraws all rows, since the items at every
                        // position may differ.
                        newsList.clear();
                        newsList.addAll(0, tempList);
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty refresh leaves the list unchanged and shows a strip telling the
                        // user the data is already the latest.
                        tv_update_item_nums.setText("养生头条引擎：已是最新数据啦！");
                        ll_update_item_nums.setVisibility(View.VISIBLE);
                        // After 4000 ms the strip slides out and is set to GONE; the animation
                        // starts before the visibility change.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The view's context: by now the fragment may have left its activity.
                                Animation top_out_animation = AnimationUtils.loadAnimation(ll_update_item_nums.getContext(), R.anim.slide_top_out);
                                ll_update_item_nums.startAnimation(top_out_animation);
                                ll_update_item_nums.setVisibility(View.GONE);
                            }
                        }, 4000);
                    }
                }else{
                    if(adapter.getData()!= null && adapter.getData().size() >= 1){
                    }else{
                        networkStateView.showEmpty(refreshLayout);
                    }
                }
            }
        }
        // A failed refresh only finishes the header, leaving the list and the state view
        // unchanged.
        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            refreshLayout.finishRefreshing();
            responeThrowable.getMessage();
        }
    };

    public int getmFrom() {
        return mFrom;
    }

    /**
     * Read only in createAdapter, so a value set after the adapter exists does not reach it.
     */
    public void setmFrom(int mFrom) {
        this.mFrom = mFrom;
    }
}
