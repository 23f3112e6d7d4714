/*
 * Shows a list of video news items fetched by HTTP POST, with a pull-down refresh, a load-more
 * footer, a scroll-to-top button and an optional banner header. createView binds the views and
 * initData builds the adapter over newsList and reads the filter fields from the arguments;
 * lazyLoad then asks for the first page. The first page and each load-more page arrive in
 * loadMoreCallback, which appends to newsList, while a pull-down goes through refreshVideoList to
 * refreshCallback, which hands the merge to ListRefreshHelper. The shared cursors rowNumId and
 * firstRowNum and the flag hasNext connect these requests. initData must run before initListeners,
 * since createAdapter creates the adapter and networkStateView that the listeners use.
 */
package com.renberix.topnews.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.model.Banner;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.NewsInput;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.BigImageNewsAdapter;
import com.renberix.topnews.ui.fragment.second.ListRefreshHelper;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.banner.BannerViewPager;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YSVideoFragment extends BaseMainFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.fab)
    public FloatingActionButton mFab;

    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.ll_back)
    public RelativeLayout ll_back;

    @BindView(R.id.tv_update_item_nums)
    public TextView tv_update_item_nums;
    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;

    /**
     * Created in createAdapter over newsList, so a change to newsList shows only after a notify
     * call on this adapter.
     */
    protected BaseQuickAdapter adapter;

    /**
     * Set as the adapter's empty view, so it is visible only while the adapter holds no items; it
     * switches between loading, error, empty and success.
     */
    private NetworkStateView networkStateView;

    private String categoryUuid;

    private String newsType;
    /**
     * Cursor sent with each load-more request; both callbacks replace it from any response that
     * has items, and initData seeds it from the "rowNumId" argument.
     */
    private String rowNumId; //加载更多使用

    /**
     * Starts as "" so that the isEmpty check in initData reads it from the arguments.
     */
    private String order = "";

    private boolean firstLoad = true;

    private boolean author;

    /**
     * Cursor for pull-down refresh; when it is non-empty it takes priority over the uu_id of the
     * first list item.
     */
    private String firstRowNum; //第一条帖子条数帖子的uuid


    private LinearLayout dotsLayout;
    private LinearLayout bannerContainer;

    private TextView titleDescView;

    private View headerView;

    private String authorId;
    public List<Banner> getBannerList() {
        return bannerList;
    }
    /**
     * setupBanner reads this list once when it runs, so it must be set before that call to take
     * effect.
     */
    public void setBannerList(List<Banner> list) {
        bannerList = list;
    }

    private List<Banner> bannerList;

    /**
     * The arguments Bundle is empty, so each getString in initData returns null unless the caller
     * adds keys before the fragment starts.
     */
    public static YSVideoFragment newInstance() {
        Bundle args = new Bundle();
        YSVideoFragment fragment = new YSVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_video, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        tv_title.setText("视频");
        ll_back.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These checks keep a non-empty value that is already set; the lines after
        // setupRecyclerView then assign categoryUuid, newsType and order from the arguments again,
        // so only authorId keeps an earlier value.
        if (TextUtils.isEmpty(categoryUuid)) {
            categoryUuid = getArguments().getString("category_uuid");
        }
        if (TextUtils.isEmpty(newsType)) {
            newsType = getArguments().getString("n_type");
        }
        if (TextUtils.isEmpty(order)) {
            order = getArguments().getString("order");
        }
        if (TextUtils.isEmpty(authorId)) {
            authorId = getArguments().getString("author_id");
        }

        // setupRecyclerView looks the list up through rootView, so this call needs createView to
        // have run; createAdapter also creates networkStateView here.
        setupRecyclerView(createAdapter(), null);

        categoryUuid = getArguments().getString("category_uuid");
        newsType = getArguments().getString("n_type");
        order = getArguments().getString("order");
        rowNumId = getArguments().getString("rowNumId");

        // This local headerView is the pull-down header of the refresh layout and hides the field
        // of the same name inside this method.
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(getActivity());
        refreshLayout.setBottomView(loadingView);
    }

    /**
     * The given view must hold the dots_ll, viewPager and tv_titledesc views; setupBanner then
     * fills and shows the banner in them.
     */
    private void bindDotsAndTitle(View headerView) {
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.dots_ll);
        bannerContainer = headerView.findViewById(R.id.viewPager);
        titleDescView =  headerView.findViewById(R.id.tv_titledesc);
        setupBanner();
    }

    protected BaseQuickAdapter createAdapter() {
        adapter = new BigImageNewsAdapter(newsList);
        //初始化 NetworkStateView
        networkStateView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        networkStateView.setLayoutParams(params);
        // Loading shows as the empty view until the first response switches it to success, empty
        // or error.
        networkStateView.showLoading();
        adapter.setEmptyView(networkStateView);
        return adapter;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        requestVideoList();
    }

    /**
     * Backing list shared by the adapter, both callbacks and the item click handler, which looks
     * items up by their click position.
     */
    protected List<YSNews> newsList = new ArrayList<>();

    /**
     * Asks for the first page, with cursor "0", and routes the answer to loadMoreCallback so that
     * the items are appended rather than merged.
     */
    private void requestVideoList() {
        NewsInput newsInput = new NewsInput();
        // A non-null authorId selects that author's videos, and the category, type and order
        // fields are then not sent.
        if (authorId != null) {
            newsInput.setAuthor_id(authorId);
        } else {
            newsInput.setCategory_uuid(categoryUuid);
            newsInput.setN_type(newsType);
            newsInput.setOrder(order);
        }
        newsInput.setRowNumId("0");

        HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(newsInput), "https://www.portal.example/health-mobile-web/health/articleNews/findVideoNews", loadMoreCallback);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View v, int position) {
                YSNews news = newsList.get(position);

                openNews(news);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is 5 pixels per scroll event: dy 10 hides the button, dy -10 shows
                // it, and dy 3 leaves it as it is.
                if(dy > 5){
                    mFab.hide();
                } else if(dy < -5) {
                    mFab.show();
                }
            }
        });
        mFab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshVideoList();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // hasNext turns false only when loadMoreCallback gets has_next "false"; the footer
                // is then closed without a request.
                if (!hasNext) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                NewsInput newsInput = new NewsInput();
                if (authorId != null) {
                    newsInput.setAuthor_id(authorId);
                } else {
                    newsInput.setCategory_uuid(categoryUuid);
                    newsInput.setN_type(newsType);
                    newsInput.setOrder(order);
                }
                // rowNumId is the cursor from the last response that had items, so the next page
                // continues from there.
                newsInput.setRowNumId(rowNumId);

                HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(newsInput), "https://www.portal.example/health-mobile-web/health/articleNews/findVideoNews", loadMoreCallback);
            }
        });

        // Retry from the error or empty view shows loading again and asks for the first page once
        // more.
        networkStateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                networkStateView.showLoading();
                requestVideoList();
            }
        });
    }

    /**
     * Builds the same filter as requestVideoList, but sends a cursor that points at the newest
     * item shown so the server can return what came after it.
     */
    private void refreshVideoList() {
        NewsInput newsInput = new NewsInput();
        if (authorId != null) {
            newsInput.setAuthor_id(authorId);
        } else {
            newsInput.setCategory_uuid(categoryUuid);
            newsInput.setN_type(newsType);
            newsInput.setOrder(order);
        }
        // Example: firstRowNum null and a first item with uu_id "a1" sends "a1"; a null
        // firstRowNum and an empty list send "0".
        if (firstRowNum != null && !"".equals(firstRowNum)){
            newsInput.setRowNumId(firstRowNum);
        } else if (newsList != null && newsList.size() > 0){
            newsInput.setRowNumId(newsList.get(0).uu_id);
        } else {
            newsInput.setRowNumId("0");
        }

        // With no data yet, the first page is asked for as on the first load. Both branches report
        // to refreshCallback.
        if (adapter.getData().size() == 0) {
            HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(newsInput), "https://www.portal.example/health-mobile-web/health/articleNews/findVideoNews", refreshCallback);

        } else {
            HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(newsInput), "https://www.portal.example/health-mobile-web/health/articleNews/findUpVideoNews", refreshCallback);
        }
    }

    private boolean hasNext = true;


    @Override
    public String getMobcTag() {
        return "YSVideoFragment";
    }

    /**
     * Stops with a toast when there is no network; otherwise builds a detail fragment and opens it
     * through EventBus.
     */
    private void openNews(YSNews news) {
        if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtils.showToast(getString(R.string.no_network));
            return;
        }
        String deviceId = DeviceUtils.getInstance().getImei(getActivity());
        String userId = UserDatabase.getInstance(getContext()).getUserId();
        YSNewsDetailFragment f = YSNewsDetailFragment.newInstance();
        f.setTitle(getWebViewTitle(news.n_type));
        f.setN_type(news.n_type);

        // urlLists needs at least two entries: index 0 is passed as the video image and index 1 as
        // the video URL; a list with one entry gets the error toast.
        if (news.urlLists != null && news.urlLists.size() > 1) {
            f.setVideoImage(news.urlLists.get(0));
            f.setVideoUrl(news.urlLists.get(1));
            // The detail URL gets a json query parameter built from the user id and the device
            // IMEI.
            f.setUrl(news.html_url + "?json={userId:" + userId + ",deviceId:" + deviceId + "}");
            f.setFromAuthor(author);
            EventBus.getDefault().post(new OpenFragmentEvent(f));
        }else{
            ToastUtils.showToast("服务器返回数据错误");
        }

    }

    /**
     * Builds a new BannerViewPager from bannerList and the parallel lists, puts it in place of
     * whatever bannerContainer held, and adds headerView to the adapter.
     */
    public void showViewPageView() {

        BannerViewPager bannerViewPager = new BannerViewPager(getContext());
        bannerViewPager.setOriginData(bannerList);
        bannerViewPager.setOnItemClickListener(new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItem(Banner banner) {
                String deviceId = DeviceUtils.getInstance().getImei(getActivity());
                String userId = UserDatabase.getInstance(getContext()).getUserId();
                YSNewsDetailFragment f = YSNewsDetailFragment.newInstance();
                f.setTitle(banner.getTitle_name());
                f.setIsBaner(true);
                // A banner click passes the fragment's own newsType, since a Banner carries none.
                f.setN_type(newsType);
                f.setUrl(banner.bannerUrl + "?json={userId:" + userId + ",deviceId:" + deviceId + "}");
                f.setFromAuthor(author);
                EventBus.getDefault().post(new OpenFragmentEvent(f));
            }
        });
        bannerViewPager.setImageUrlLists(imageUrls);
        bannerViewPager.setDotList(dotViews);
        bannerViewPager.setTitleList(titleDescView, bannerTitles);
        bannerViewPager.setDetailUrlList(detailUrls);
        bannerViewPager.setisRoll(true);
        bannerViewPager.showBanner();
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerViewPager);

        adapter.addHeaderView(headerView);
    }

    /**
     * Parallel lists that setupBanner fills at matching indices, one entry per banner; they are
     * only appended to in this class.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> detailUrls = new ArrayList<>();
    private ArrayList<String> bannerTitles = new ArrayList<>();
    private List<View> dotViews = new ArrayList<>();
    /**
     * 添加所有的指示器小点
     */
    private void addDots(int num) {
        //首先要保证Linearlayout是空的
        dotsLayout.removeAllViews();
        //填充所有的点到linearlayout,效果就是那个指示器小点
        for (int i = 0; i < num; i++) {
            //设置那个小点linearLayout的样式,长和宽,小圆点之间的距离应该怎么样
            //就是针对小圆点和小圆点之间这个线性布局的分割
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                   DensityUtil.dp2px(getContext(), 6),
                   DensityUtil.dp2px(getContext(), 6));
            //先设置一下边距
            layoutParams.setMargins(5,0,5,0);
            View view = new View(getContext());
            //然后把设置的LinearLayout的参数付给这个小点
            view.setLayoutParams(layoutParams);

            if (i == 0) {
                //第一个点默认使用选中的样式
                view.setBackgroundResource(R.drawable.dot_focused);
            } else {
                //设置其他点的样式是别的颜色
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            // dotViews keeps the dots in the same order as imageUrls, and showViewPageView hands
            // it to the pager so that the pager can mark the current dot.
            dotViews.add(view);
            //填充到linearlayout中
            dotsLayout.addView(view);
        }
    }
    /**
     * With a null or empty bannerList no URLs are added, so addDots(0) clears the dots and
     * showViewPageView still installs a pager with empty lists.
     */
    private void setupBanner(){
        if (bannerList != null && bannerList.size() > 0) {
            for (int i = 0, len = bannerList.size(); i < len; i++) {
                imageUrls.add(bannerList.get(i).bannerSrc);
                bannerTitles.add(bannerList.get(i).titleName);
                detailUrls.add(bannerList.get(i).bannerUrl);
            }
        }
        addDots(imageUrls.size());
        showViewPageView();
    }


    /**
     * Gets the answers to pull-down refresh requests from refreshVideoList.
     */
    protected HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void success(final String json) {
            // The refresh indicator stops first, so it also stops when the JSON fails to parse
            // into a MessageNews.
            refreshLayout.finishRefreshing();

            MessageNews messageNews = JsonUtils.json2ObjectNoAES(json, MessageNews.class);
            if (messageNews != null) {
                if (messageNews.returnCode.equals("true")) {
                    List<YSNews> datas = messageNews.datas;
                    // Both cursors change only on a non-empty page; an empty refresh keeps the
                    // previous ones for the next request.
                    if (datas != null && datas.size() > 0) {
                        rowNumId = messageNews.rowNumId;
                        firstRowNum = messageNews.firstRowNum;
                    }
                    // ListRefreshHelper gets whether a banner list is present along with the new
                    // items, newsList and the update-count views.
                    ListRefreshHelper.listRefresh(activity, bannerList != null && bannerList.size() > 0, ll_update_item_nums, tv_update_item_nums, adapter, datas, newsList);

                } else {
                    ToastUtils.showToast(messageNews.getReason());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            refreshLayout.finishRefreshing();
            e.getMessage();
        }
    };
    /**
     * Shared by the first-page request, the retry from the empty view and load-more, so each
     * success appends to newsList.
     */
    protected HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void success(final String json) {
            refreshLayout.finishLoadmore();

            MessageNews messageNews = JsonUtils.json2ObjectNoAES(json, MessageNews.class);
            if (messageNews != null) {
                if (messageNews.returnCode.equals("true")) {
                    String hasnext = messageNews.getHas_next();
                    // Only the exact string "false" stops paging; null or any other value leaves
                    // hasNext unchanged.
                    if (hasnext != null && hasnext.equals("false")) {
                        hasNext = false;
                        refreshLayout.finishLoadmore();
                    }
                    List<YSNews> datas = messageNews.datas;
                    if (datas != null && datas.size() > 0) {
                        rowNumId = messageNews.rowNumId;
                        firstRowNum = messageNews.firstRowNum;

                        newsList.addAll(datas);
                        adapter.notifyDataSetChanged();

                        if (!"0".equals(networkStateView.getCurrentState())) networkStateView.showSuccess(refreshLayout,true, true);
                    } else if (adapter.getData() == null || adapter.getData().size() < 1) {
                        networkStateView.showEmpty(refreshLayout);
                        if (mFab != null) mFab.hide();
                    }
                }  else if (adapter.getData() == null || adapter.getData().size() < 1){
                    networkStateView.showEmpty(refreshLayout);
                    if (mFab != null) mFab.hide();
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {

            refreshLayout.finishLoadmore();

            e.getMessage();

            // The error view appears only when the list is empty; on a later page failure the
            // items already shown stay.
            if (adapter.getData() == null || adapter.getData().size() < 1) {
                networkStateView.showError(refreshLayout);
                if (mFab != null) mFab.hide();
            }
        }
    };

    /**
     * 是否是作者的主页
     */
    public boolean isAuthor(){
        return author;
    }
    public void setAuthor(boolean isAuth) {
        author = isAuth;
    }

    /**
     * Finds the list view again through rootView, sets a vertical LinearLayoutManager and the
     * adapter, and adds the divider only when it is non-null.
     */
    private RecyclerView setupRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration divider) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (divider != null) {
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Starts the pull-down animation from code, which calls onRefresh and so refreshVideoList.
     */
    public void freshRedPoint() {
        refreshLayout.startRefresh();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }
}
