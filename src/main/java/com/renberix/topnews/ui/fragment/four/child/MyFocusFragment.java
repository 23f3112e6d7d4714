/*
 * Shows a paged, pull-to-refresh list of the authors a user follows, optionally topped by an image
 * banner. The host sets the user id, two request URLs and, if it has them, a cached author list
 * and banner list before the fragment loads; loadData then either shows the cache or posts a
 * first-page request. Three HttpCallback fields share dataList, pageNum and hasNext: initCallback
 * replaces the list, loadMoreCallback appends the next page, and refreshCallback swaps in a fresh
 * first page or briefly shows an "up to date" strip. A NetworkStateView set as the adapter's empty
 * view shows the loading, empty and error states, and tapping an author posts an OpenFragmentEvent
 * for that author's detail screen.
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseMvpFragment;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.view.NewsListView;
import com.renberix.topnews.model.Banner;
import com.renberix.topnews.model.me.AuthorUserFollowOutVo;
import com.renberix.topnews.model.me.FollowedAuthor;
import com.renberix.topnews.model.me.FollowRequest;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.widget.ShareDialog;
import com.renberix.topnews.widget.banner.BannerViewPager;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.presenter.NewsQueryPresenter;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.ui.adapter.FocusedAuthorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自己关注的医生
 */

public class MyFocusFragment extends BaseMvpFragment implements NewsListView {

    /**
     * Sent as user_id in every FollowRequest. It is read only when a request is built, so it must
     * be set before loadData or any refresh.
     */
    private String userId;

    /**
     * 本地缓存列表
     */
    private List<FollowedAuthor> oldList;

    /**
     * Page number sent on load-more. It starts at "0" and is reset to "0" by pull-to-refresh.
     * Otherwise it is replaced by the pageNo the server returns; the fragment never increments it
     * itself.
     */
    private String pageNum="0";
    /**
     * Taken from the server's hasNext string by Boolean.valueOf/parseBoolean, so anything but
     * "true" (case ignored), including null, gives false. While it is false, onLoadMore closes the
     * footer without sending a request.
     */
    private boolean hasNext=true;

    /**
     * The list handed to FocusedAuthorAdapter. The code here changes it directly and then notifies
     * the adapter.
     */
    protected List<FollowedAuthor> dataList = new ArrayList<>();
    /**
     * banner列表
     */
    private List<Banner> bannerList;

    /**
     * banner数据源
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Kept in step with imageUrls: initBanner appends one title per banner at the same index as
     * its image.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * 轮播图描述textview
     */
    private TextView titleView;
    /**
     * 底部轮播轮播小图标的父layout
     */
    private LinearLayout dotsLayout;
    /**
     * 顶部轮播viewpager的父view
     */
    private LinearLayout viewPagerLayout;

    /**
     * Indicator dots built by addDots and passed to the banner pager by showViewPageView.
     */
    private List<View> dotViews = new ArrayList<>();

    /**
     * 轮播图view
     */
    private View bannerView;

    /**
     * Endpoint for both the first-page request in reStartRequstData and each load-more. It is set
     * by the host through setUrl_load_more.
     */
    private String urlLoadMore;

    /**
     * Endpoint used only by pull-to-refresh.
     */
    private String urlFresh;

    /**
     * Holds the message shown when a refresh returns no items.
     */
    @BindView(R.id.tv_update_item_nums)
    public TextView tv_update_item_nums;
    /**
     * Container for that message. It is made visible after an empty refresh and hidden again after
     * 4000 ms.
     */
    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;

    /**
     * Bound by ButterKnife in createView. Its scroll listener hides the fab.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.fab)
    public FloatingActionButton mFab;

    /**
     * Created in createAdapter, which initData calls. initListener and every callback dereference
     * it, so initData must run before them.
     */
    protected BaseQuickAdapter adapter;

    /**
     * The adapter's empty view, shown while the list has no rows. It starts in the loading state,
     * the callbacks switch it to success, empty or error, and its retry listener calls
     * restoreOrRequest again.
     */
    private NetworkStateView stateView;

    /**
     * Its header shows pull-to-refresh and its footer shows load-more. Each callback must call
     * finishRefreshing or finishLoadmore to close the matching view.
     */
    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to an overridable factory so subclasses can supply another presenter. The list
        // itself is loaded through HttpClient callbacks, not through the presenter.
        return createNewsQueryPresenter();
    }

    public String getUsrid() {
        return userId;
    }

    public void setUsrid(String usrid) {
        this.userId = usrid;
    }

    public String getPagenum() {
        return pageNum;
    }

    public void setPagenum(String pageNum) {
        this.pageNum = pageNum;
    }

    public List<FollowedAuthor> getOldList() {
        return oldList;
    }

    /**
     * Cached authors. If this is non-null when loadData runs, they are shown and no network
     * request is made.
     */
    public void setOldList(List<FollowedAuthor> oldList) {
        this.oldList = oldList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * Banners are built only on the cached path, when oldList is non-null and this list is
     * non-empty.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }


    /**
     * The Bundle stays empty. All configuration goes through the setters after construction.
     */
    public static MyFocusFragment newInstance() {
        Bundle args = new Bundle();
        MyFocusFragment fragment = new MyFocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected NewsQueryPresenter createNewsQueryPresenter() {
        return new NewsQueryPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so ButterKnife can bind the annotated fields against this
        // root right away. They are usable from here on.
        View view = inflater.inflate(R.layout.layout_recyclerview3, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // createAdapter is evaluated as the argument, so adapter and stateView are set once this
        // line has run.
        initCommonRecyclerView(createAdapter(), null);

        //设置刷新样式
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        // Opaque ARGB colour for the header's text.
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadView);
    }

    /**
     * Looks up the dots row, the pager container and the title view inside the inflated banner,
     * then builds the banner. bannerView must already be inflated, because showViewPageView adds
     * it as the list header.
     */
    private void initBannerViews(View bannerView) {
        dotsLayout = (LinearLayout) bannerView.findViewById(R.id.dots_ll);
        viewPagerLayout = (LinearLayout) bannerView.findViewById(R.id.viewPager);
        titleView = (TextView) bannerView.findViewById(R.id.tv_titledesc);
        initBanner();
    }

    protected BaseQuickAdapter createAdapter() {
        adapter = new FocusedAuthorAdapter(dataList);
        stateView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        stateView.setLayoutParams(params);
        // The loading state stays until a callback calls showSuccess, showEmpty or showError.
        stateView.showLoading();  // 默认加载中状态
        adapter.setEmptyView(stateView);
        return adapter;
    }

    @Override
    protected void loadData() {
        super.loadData();
        //先加载缓存，没有则去网络获取
        restoreOrRequest();
    }

    /**
     * With a cache, the cached authors go into dataList and the banner is built. Only this path
     * creates the banner. Without a cache, a first-page request is posted.
     */
    private void restoreOrRequest() {
        if (oldList!=null) {
            // Index 0 puts the cached rows ahead of any rows already in the list.
            dataList.addAll(0, oldList);
            adapter.notifyDataSetChanged();
            // 加载banner
            if (bannerList != null && bannerList.size() > 0) {
                // Inflated without a parent; showViewPageView later adds it as the adapter's
                // header.
                bannerView = getActivity().getLayoutInflater().inflate(R.layout.banner_layout, null);
                initBannerViews(bannerView);
            }
        }else{
            reStartRequstData();
        }
    }

    /**
     * Asks for page "0" at urlLoadMore and hands the reply to initCallback. That callback clears
     * all lists and sets hasNext and pageNum from the reply, so this method does not reset them.
     */
    public void reStartRequstData() {
        FollowRequest followRequest  = new FollowRequest();
        followRequest.setUser_id(userId);
        followRequest.setPageNo("0");
        HttpClient.startPost(getContext(),JsonUtils.objectToJsonNoAES(followRequest),urlLoadMore,initCallback);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The click position is used directly as an index into dataList.
                FollowedAuthor followedAuthor = dataList.get(position);

                SelfFocusDoctorDetailFragment selfFocusDoctorDetailFragment = SelfFocusDoctorDetailFragment.newInstance();
                selfFocusDoctorDetailFragment.setAuthor_id(followedAuthor.authorId);
                // This fragment only posts the event. Whoever subscribes to OpenFragmentEvent
                // shows the detail screen.
                EventBus.getDefault().post(new OpenFragmentEvent(selfFocusDoctorDetailFragment));

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the fab once a scroll moves more than 5 px downward. No code in this class
                // shows it again.
                if (dy > 5) {
                    mFab.hide();
                }
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.show();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // hasNext and pageNum are reset before the post, so they stay reset even if the
                // refresh fails.
                FollowRequest followRequest  = new FollowRequest();
                followRequest.setUser_id(userId);
                followRequest.setPageNo("0");
                hasNext=true;
                pageNum="0";
                HttpClient.startPost(getContext(),JsonUtils.objectToJsonNoAES(followRequest),urlFresh,refreshCallback);
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When the last reply said there is no next page, only the footer is closed.
                if (!hasNext){
                    refreshLayout.finishLoadmore();
                } else {
                    FollowRequest followRequest = new FollowRequest();
                    followRequest.setUser_id(userId);
                    // pageNum holds whatever pageNo the last successful reply carried.
                    followRequest.setPageNo(pageNum);
                    HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(followRequest), urlLoadMore, loadMoreCallback);
                }
            }
        });

        stateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Switches to loading first, then takes the same path as the first load. A cached
                // list set by the host is therefore shown again instead of a request.
                stateView.showLoading();
                restoreOrRequest();
            }
        });
    }

    @Override
    public String getMobcTag() {
        return "MyFocusFragment";
    }

    @Override
    public void onGetNewsListSuccess(String json) {

    }
    /**
     * First-page handler that replaces everything. The footer is closed before parsing, so it
     * closes on every reply. If the parse returns null, nothing else happens and the state view
     * keeps its current state. Only a resultCode of "true" counts as success.
     */
    protected HttpCallback initCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            MyFocusFragment.this.refreshLayout.finishLoadmore();
            AuthorUserFollowOutVo page = JsonUtils.json2ObjectNoAES(json, AuthorUserFollowOutVo.class);
            if (page != null) {
                if (page.resultCode.equals("true")) {

                    if (oldList != null) {
                        // Clearing both caches means a later retry from the state view goes to the
                        // network, not to stale cached data.
                        oldList.clear();
                    }
                    if (bannerList != null) {
                        bannerList.clear();
                    }
                    if (adapter != null && adapter.getData() != null) {
                        adapter.getData().clear();
                    }
                    if (dataList != null) {
                        dataList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Example: a reply with hasNext "false" and pageNo "1" makes the next
                    // onLoadMore return at once.
                    hasNext = Boolean.valueOf(page.getHasNext());
                    pageNum = page.pageNo;
                    List<FollowedAuthor> list = page.data;
                    if (list != null && list.size()>0) {
                        //隐藏NetworkStateView
                        if (!"0".equals(stateView.getCurrentState())) {
                            stateView.showSuccess(refreshLayout,true,true);
                        }
                        // dataList was cleared just above, so oldSize is normally 0 here.
                        int oldSize = MyFocusFragment.this.dataList.size();
                        MyFocusFragment.this.dataList.addAll(list);
                        //刷新列表
                        adapter.notifyItemRangeChanged(oldSize + 1, list.size());
                    }else {
                        // An empty page shows the empty view only if the adapter has no rows.
                        // Existing rows are left as they are.
                        if (adapter.getData()==null||adapter.getData().size()<1) {
                            stateView.showEmpty(refreshLayout);
                        }
                    }
                }else{
                    if (adapter.getData()==null||adapter.getData().size()<1) {
                        stateView.showEmpty(refreshLayout);
                    }
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            // The error view appears only when the list is empty. Otherwise the rows stay and the
            // footer just closes.
            MyFocusFragment.this.refreshLayout.finishLoadmore();
            if (adapter.getData()==null||adapter.getData().size()<1) {
                stateView.showError(refreshLayout);
            }
        }
    };

    /**
     * Load-more handler. It updates paging from the reply and appends the new authors through
     * adapter.addData.
     */
    protected HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            MyFocusFragment.this.refreshLayout.finishLoadmore();
            AuthorUserFollowOutVo page = JsonUtils.json2ObjectNoAES(json, AuthorUserFollowOutVo.class);
            if (page != null) {
                if (page.resultCode.equals("true")) {
                    // If the reply carries hasNext "true" and pageNo "2", the next load-more asks
                    // for page "2".
                    hasNext= Boolean.valueOf(page.getHasNext());
                    pageNum=page.pageNo;
                    List<FollowedAuthor> list = page.data;
                    if (list != null && list.size()>0) {
                        //隐藏NetworkStateView
                        if (!"0".equals(stateView.getCurrentState())) {
                            stateView.showSuccess(refreshLayout, true, true);
                        }
                        //加到列表末尾并刷新
                        adapter.addData(list);
                    }else {
                        // An empty page after earlier pages changes nothing visible except closing
                        // the footer.
                        if (adapter.getData()==null||adapter.getData().size()<1) {
                            stateView.showEmpty(refreshLayout);
                        }
                    }
                }else{
                    if (adapter.getData()==null||adapter.getData().size()<1) {
                        stateView.showEmpty(refreshLayout);
                    }
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            MyFocusFragment.this.refreshLayout.finishLoadmore();
            if (adapter.getData()==null||adapter.getData().size()<1) {
                stateView.showError(refreshLayout);
            }
        }
    };

    /**
     * Pull-to-refresh handler. A non-empty reply replaces the whole list. An empty reply keeps the
     * current rows and shows the strip instead.
     */
    protected HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            MyFocusFragment.this.refreshLayout.finishRefreshing();
            AuthorUserFollowOutVo page = JsonUtils.json2ObjectNoAES(json, AuthorUserFollowOutVo.class);
            if (page != null) {
                if (page.resultCode.equals("true")) {
                    // parseBoolean gives the same result as valueOf in the other callbacks.
                    hasNext= Boolean.parseBoolean(page.getHasNext());
                    pageNum=page.pageNo;
                    List<FollowedAuthor> list = page.data;
                    if (list!=null&&list.size()>0){
                        // Clearing before addAll means the refreshed first page is the only
                        // content. Any pages loaded earlier are dropped.
                        dataList.clear();
                        dataList.addAll(0, list);
                        //刷新列表
                        adapter.notifyDataSetChanged();
                    }else {
                        tv_update_item_nums.setText("养生头条引擎：已是最新数据啦！");
                        ll_update_item_nums.setVisibility(View.VISIBLE);
                        // The Handler is bound to the Looper of the thread that creates it, so the
                        // hiding step runs on that thread after 4000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The view's context: by now the fragment may have left its activity.
                                Animation animation = AnimationUtils.loadAnimation(ll_update_item_nums.getContext(), R.anim.slide_top_out);
                                ll_update_item_nums.startAnimation(animation);
                                ll_update_item_nums.setVisibility(View.GONE);
                            }
                        }, 4000);
                    }
                }else{
                    // A reply whose resultCode is not "true" shows the empty view only when no
                    // rows are present.
                    if (adapter.getData()==null||adapter.getData().size()<1) {
                        stateView.showEmpty(refreshLayout);
                    }
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            // Closes the header so the refresh view does not stay open. The error view appears
            // only if the list is empty.
            MyFocusFragment.this.refreshLayout.finishRefreshing();
            if (adapter.getData()==null||adapter.getData().size()<1) {
                stateView.showError(refreshLayout);
            }
        }
    };

    @Override
    public void onGetNewsListFailure(ExceptionHandle.ResponeThrowable responeThrowable) {

    }

    @Override
    public void onFreshNewsListSuccess(String json) {

    }

    @Override
    public void onFreshNewsListFailure(ExceptionHandle.ResponeThrowable responeThrowable) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * 显示轮播
     */
    public void showViewPageView() {
        // The pager is 133 dp high, converted to pixels for the current display. Width matches the
        // parent.
        BannerViewPager viewPager = new BannerViewPager(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 133));
        viewPager.setLayoutParams(layoutParams);
        //设置数据
        viewPager.setImageUrlLists(imageUrls);
        //设置小圆点
        viewPager.setDotList(dotViews);
        //设置文字
        viewPager.setTitleList(titleView ,titles);
        //是否滚动
        viewPager.setisRoll(true);
        //开始展示
        viewPager.showBanner();

        // Removing old children first means the pager is replaced, not stacked on an earlier one.
        viewPagerLayout.removeAllViews();
        viewPagerLayout.addView(viewPager);
        // Adds the inflated banner as the list header. The adapter then shows it above the author
        // rows.
        adapter.addHeaderView(bannerView);
    }

    /**
     * Adds one dot per image: the first uses the focused drawable and the rest use the normal one.
     * Each dot is 6 dp square with 5-pixel side margins. For example, size 3 gives focused,
     * normal, normal.
     */
    private void addDots(int size) {
        //清空小圆点
        dotsLayout.removeAllViews();
        //为底部轮播添加小圆点
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 6), DensityUtil.dp2px(getContext(), 6));
            layoutParams.setMargins(5, 0, 5, 0);
            View dotView = new View(getContext());
            dotView.setLayoutParams(layoutParams);
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.dot_focused);
            } else {
                dotView.setBackgroundResource(R.drawable.dot_normal);
            }
            dotViews.add(dotView);
            dotsLayout.addView(dotView);
        }
    }

    /**
     * Copies each banner's source and title name in list order into the pager's two parallel
     * lists. Building the dots from imageUrls.size() keeps one dot per image.
     */
    private void initBanner(){
        //将数据加入banner数据源
        if (bannerList != null && bannerList.size() > 0) {
            int count = bannerList.size();
            for (int i = 0; i < count; i++) {
                imageUrls.add(bannerList.get(i).bannerSrc);
                titles.add(bannerList.get(i).titleName);
            }
        }
        //添加小圆点
        addDots(imageUrls.size());
        //实现轮播
        showViewPageView();
    }

    public String getUrl_load_more() {
        return urlLoadMore;
    }

    /**
     * Must be set before loadData: both the first request and load-more post to this URL.
     */
    public void setUrl_load_more(String url_load_more) {
        this.urlLoadMore = url_load_more;
    }

    public String getUrl_fresh() {
        return urlFresh;
    }

    /**
     * Must be set before the user pulls to refresh, because onRefresh posts to this URL.
     */
    public void setUrl_fresh(String url_fresh) {
        this.urlFresh = url_fresh;
    }

}
