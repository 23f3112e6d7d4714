/*
 * Shows a pull-to-refresh, page-by-page list of news items in a RecyclerView, with an optional
 * banner carousel as the list header and a share button. Data comes in one of two ways. It can be
 * preloaded through setMessageNews and setBannerList. Otherwise it comes from NewsPostPresenter
 * requests, whose JSON replies are parsed by the NewsListView callbacks into MessageNews and then
 * appended to or merged with dataList, the list the adapter was built on. Paging state is kept in
 * rowNumId, firstRowNum and hasMore: load-more sends rowNumId to loadMoreUrl, pull-down sends
 * firstRowNum, and the reply callbacks update these values. Tapping an item or a banner builds a
 * YSNewsDetailFragment and posts it on EventBus as an OpenFragmentEvent instead of opening it
 * here.
 */
package com.renberix.topnews.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.renberix.topnews.R;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.base.BaseMvpFragment;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.view.NewsListView;
import com.renberix.topnews.model.Banner;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.request.ListRequestVo;
import com.renberix.topnews.model.request.NewsSpanItem;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.ui.adapter.NewsMultiTypeAdapter;
import com.renberix.topnews.ui.fragment.fifth.MultipleItemBuilder;
import com.renberix.topnews.ui.fragment.second.ListRefreshHelper;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.widget.banner.BannerViewPager;
import com.renberix.topnews.widget.ShareDialog;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.umeng.ShareTypes;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.presenter.NewsPostPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NewsListView to receive request results; the casts to NewsPostPresenter below hold
 * only while newPresenter, which subclasses may override, still returns one.
 */
public class YSDoctorListFragment extends BaseMvpFragment implements NewsListView {

    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.fab)
    public FloatingActionButton mFab;

    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;

    @BindView(R.id.tv_update_item_nums)
    public TextView tv_update_item_nums;

    /**
     * Built over dataList in createAdapter; the code here updates rows by changing dataList and
     * then calling notifyDataSetChanged.
     */
    protected NewsMultiTypeAdapter adapter;

    /**
     * Empty view of the adapter, showing loading, empty or error states while no rows are listed;
     * its retry runs loadNewsList again.
     */
    private NetworkStateView networkStateView;

    /**
     * Endpoint for the first page and every load-more page, and for pull-down while the list is
     * still empty.
     */
    private String loadMoreUrl;
    /**
     * Endpoint for pull-down once rows exist; while null, pull-down finishes at once without a
     * request.
     */
    private String freshUrl;

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    /**
     * Passed to every detail fragment opened from here as its fromAuthor flag.
     */
    private boolean author;

    /**
     * Cleared when a reply reports has_next as "false", after which load-more only shows a toast;
     * nothing in this class sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Read from the arguments and used as the n_type of detail pages opened from the banner.
     */
    private String nType;

    /**
     * Top-of-list cursor sent on pull-down; it is set by preloaded data, by the first non-empty
     * page while still empty, and by each non-empty refresh reply.
     */
    private String firstRowNum;
    /**
     * Bottom-of-list cursor: each non-empty page reply stores its rowNumId here, and the next
     * load-more sends it as both rowNum and rowNumId.
     */
    private String rowNumId;

    /**
     * When non-null, the first request filters by this author and starts from rowNumId "0".
     */
    private String authorId;

    /**
     * Starts empty so the isEmpty check in initData fills it from the arguments.
     */
    private String order = "";

    private boolean autoLoad = true;

    /**
     * Rows of the adapter; preloaded items go to the front, later pages to the end.
     */
    protected List<NewsSpanItem> dataList = new ArrayList<>();

    /**
     * Parallel lists filled by initBannerData: index i of each holds the image, detail URL and
     * title of bannerList entry i.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> detailUrls = new ArrayList<>();
    private ArrayList<String> bannerTitles = new ArrayList<>();

    private LinearLayout dotsContainer;
    private LinearLayout bannerContainer;
    private TextView bannerTitleView;
    /**
     * One indicator view per banner image, made by initDots and handed to the banner pager.
     */
    private List<View> dotViews = new ArrayList<>();

    private String categoryUuid;

    /**
     * Items prebuilt by setMessageNews; when present, loadNewsList shows them without a network
     * request.
     */
    private List<NewsSpanItem> oldList;

    /**
     * Banner layout inflated by loadNewsList and added as the adapter header by showViewPageView.
     */
    private View bannerView;

    /**
     * Carousel entries; a non-empty list makes the banner header appear and sets bannerVisible on
     * refresh.
     */
    private List<Banner> bannerList;



    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can swap the presenter in one place.
        return newPresenter();
    }

    public List<NewsSpanItem> getOldList() {
        return oldList;
    }

    /**
     * Preloads a page by converting its datas into list items and taking both cursors from it, so
     * paging continues after this page; it must run before loadData for the items to be shown
     * without a request.
     */
    public void setMessageNews(MessageNews messageNews) {
        oldList = MultipleItemBuilder.getMultipleItemData(getActivity(), messageNews.datas);
        rowNumId = messageNews.rowNumId;
        firstRowNum = messageNews.firstRowNum;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }



    /**
     * Attaches an empty Bundle, so getArguments in initData is non-null; the keys initData reads
     * (category_uuid, n_type, order, author_id, rowNumId) take effect only if put into this
     * Bundle.
     */
    public static YSDoctorListFragment newInstance() {
        
        Bundle args = new Bundle();
        
        YSDoctorListFragment fragment = new YSDoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected NewsPostPresenter newPresenter() {
        return new NewsPostPresenter(this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        // Inflated without a parent; ButterKnife then fills the @BindView fields that setListeners
        // and the callbacks use.
        View rootView = inflater.inflate(R.layout.layout_recyclerview3, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onViewCreated(View rootView) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each field takes its argument only while still empty, so a value set before initData
        // passes these checks.
        if (TextUtils.isEmpty(categoryUuid)) {
            categoryUuid = getArguments().getString("category_uuid");
        }
        if (TextUtils.isEmpty(nType)) {
            nType = getArguments().getString("n_type");
        }
        if (TextUtils.isEmpty(order)) {
            order = getArguments().getString("order");
        }
        if (TextUtils.isEmpty(authorId)) {
            authorId = getArguments().getString("author_id");
        }
        // createAdapter must run here, since setListeners and the callbacks use adapter and
        // networkStateView.
        initCommonRecyclerView(createAdapter(), null);
        initRecycleHeadAndFoot(refreshLayout);
        // These three are read again without a check, so for them the arguments override any
        // earlier value; rowNumId below keeps a preloaded cursor.
        categoryUuid = getArguments().getString("category_uuid");
        nType = getArguments().getString("n_type");
        order = getArguments().getString("order");
        if (TextUtils.isEmpty(rowNumId)) {
            rowNumId = getArguments().getString("rowNumId");
        }
    }

    private void bindBannerView(View view) {
        dotsContainer = (LinearLayout) view.findViewById(R.id.dots_ll);
        bannerContainer = (LinearLayout) view.findViewById(R.id.viewPager);
        bannerTitleView = (TextView) view.findViewById(R.id.tv_titledesc);
        initBannerData();
    }

    protected BaseQuickAdapter createAdapter() {


        adapter = new NewsMultiTypeAdapter(context, dataList);
        networkStateView = new NetworkStateView(getContext());
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        networkStateView.setLayoutParams(params);
        // Starts in the loading state so the first request shows a spinner rather than an empty
        // list.
        networkStateView.showLoading();
        adapter.setEmptyView(networkStateView);
        return adapter;
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadNewsList();
    }

    private void loadNewsList() {
        // On the preloaded path, items go in front of anything already listed, and the banner is
        // built only if setBannerList supplied entries.
        if (oldList != null) {
            dataList.addAll(0, oldList);
            adapter.notifyDataSetChanged();

            if (bannerList != null && bannerList.size() > 0) {
                // The order matters: bindBannerView finds the containers in this view, fills the
                // banner lists, makes the dots and finally adds this view as the header.
                bannerView = getActivity().getLayoutInflater().inflate(R.layout.banner_layout, null);
                bindBannerView(bannerView);
            }

        } else {
            ListRequestVo requestVo = new ListRequestVo();
            // An author feed starts from rowNumId "0"; the general feed starts with firstRowNum
            // and rowNum both at "0".
            if  (authorId!=null){
                requestVo.setAuthor_id(authorId);
                requestVo.setRowNumId("0");
            }else {
                SharedPrefsUtils.getStringSharePre(getActivity(), "FAMOUS_DOCTOR_FIRST_ROWNUM", "0");
                requestVo.setFirstRowNum("0");
                requestVo.setRowNum("0");
            }
            // Every request sent from here carries the device IMEI and the current user id.
            String device_id = DeviceUtils.getInstance().getImei(getActivity());
            String user_id = UserDatabase.getInstance(getContext()).getUserId();
            requestVo.setDevice_id(device_id);
            requestVo.setUser_id(user_id);
            ((NewsPostPresenter) presenter).getNewsList(getContext(), requestVo, loadMoreUrl);
        }
    }

    @Override
    protected void setListeners() {

        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View v, int position) {
                    YSNews news = dataList.get(position).getNews();
                  // Items with n_type "7" are not opened; all other items go through
                  // openNewsDetail.
                  if (!"7".equals(news.n_type)) {
                        openNewsDetail(news);
                    }

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Shares a fixed title, image, text and link in the app share style, whatever the
                // list shows.
                ShareDialog shareDialog = new ShareDialog(getActivity());

                shareDialog.title = "古人云：善养生者，上养神智、中养形态、下养筋骨";
                shareDialog.imageUrl = "https://www.healthnews.example/images/ntype01.0fe4bd1a.png";
                shareDialog.content = "养生不是简单的体育锻炼、也不是吃一顿营养餐、打一套太极拳。养生是以调阴阳、和气血、保精神为原则，运用调神、导引吐纳、四时调摄、食养、药养、节欲、服气辟谷等多种方法，以期达到保养、调养、颐养生命，实现人类健康、长寿的目的";
                shareDialog.linkUrl = "https://www.healthnews.example";

                shareDialog.styleShare = ShareTypes.STYLE_APP;

                shareDialog.show();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                if (freshUrl == null) {
                    refreshLayout.finishRefreshing();
                    return;
                }

                ListRequestVo requestVo = new ListRequestVo();
                String device_id = DeviceUtils.getInstance().getImei(getActivity());
                String user_id = UserDatabase.getInstance(getContext()).getUserId();
                requestVo.setDevice_id(device_id);
                requestVo.setUser_id(user_id);

                // With nothing listed yet, the refresh goes to loadMoreUrl with an empty rowNum;
                // otherwise only firstRowNum is sent, to freshUrl. Both paths use getFreshNewsList
                // rather than getNewsList.
                if (adapter.getData().size() == 0) {
                    requestVo.setFirstRowNum(firstRowNum);
                    requestVo.setRowNum("");
                    ((NewsPostPresenter) presenter).getFreshNewsList(getContext(), requestVo, loadMoreUrl);
                } else {
                    requestVo.setFirstRowNum(firstRowNum);
                    ((NewsPostPresenter) presenter).getFreshNewsList(getContext(), requestVo, freshUrl);

                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Once hasMore is false, stops the load-more spinner and shows a toast instead of
                // sending a request.
                if (!hasMore) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showToast("没有更多文章了");
                    return;
                }
                ListRequestVo requestVo = new ListRequestVo();
                String device_id = DeviceUtils.getInstance().getImei(getActivity());
                String user_id = UserDatabase.getInstance(getContext()).getUserId();
                requestVo.setDevice_id(device_id);
                requestVo.setUser_id(user_id);
                // Example: after a page whose reply held rowNumId "40", this request sends rowNum
                // "40" and rowNumId "40" to loadMoreUrl.
                requestVo.setFirstRowNum("0");
                requestVo.setRowNum(rowNumId);
                requestVo.setRowNumId(rowNumId);
                ((NewsPostPresenter) presenter).getNewsList(getContext(), requestVo, loadMoreUrl);
            }
        });
        // Retry from the error or empty view shows loading again and repeats the first load.
        networkStateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                networkStateView.showLoading();
                loadNewsList();
            }
        });
    }

    @Override
    public String getMobcTag() {
        // Fixed tag string returned to the base class.
        return "YSNewsListFragment";
    }

    protected void openNewsDetail(YSNews news) {
        String deviceId = DeviceUtils.getInstance().getImei(getActivity());
        String userId = UserDatabase.getInstance(getContext()).getUserId();
        // Types "5" and "6" need urlLists with at least two entries, index 0 being the video image
        // and index 1 the video URL; otherwise only a toast is shown and nothing opens.
        if ("5".equals(news.n_type) || "6".equals(news.n_type)) {
            YSNewsDetailFragment detailFragment = YSNewsDetailFragment.newInstance();
            detailFragment.setTitle(getWebViewTitle(news.n_type));
            detailFragment.setUrl(news.html_url + "?json={userId:" + userId + ",deviceId:" + deviceId + "}");
            detailFragment.setFromAuthor(author);
            detailFragment.setN_type(news.n_type);
            if (news.urlLists != null && news.urlLists.size() > 1) {
                detailFragment.setVideoImage(news.urlLists.get(0));
                detailFragment.setVideoUrl(news.urlLists.get(1));
                // Whichever EventBus subscriber handles OpenFragmentEvent opens the page; this
                // fragment does not.
                EventBus.getDefault().post(new OpenFragmentEvent(detailFragment));
            } else {
                ToastUtils.showToast("服务器返回数据错误");
            }

        } else {

            // Other types open with no video data set.
            YSNewsDetailFragment detailFragment = YSNewsDetailFragment.newInstance();
            detailFragment.setTitle(getWebViewTitle(news.n_type));
            detailFragment.setUrl(news.html_url + "?json={userId:" + userId + ",deviceId:" + deviceId + "}");
            detailFragment.setFromAuthor(author);
            detailFragment.setN_type(news.n_type);
            EventBus.getDefault().post(new OpenFragmentEvent(detailFragment));
        }
    }


    /**
     * Needs bindBannerView to have set bannerContainer and loadNewsList to have inflated
     * bannerView, since both are used at the end.
     */
    public void showViewPageView() {

        final BannerViewPager picturesScroll = new BannerViewPager(getContext());
        picturesScroll.setOriginData(bannerList);
        picturesScroll.setOnItemClickListener(new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItem(Banner banner) {
                String deviceId = DeviceUtils.getInstance().getImei(getActivity());
                String userId = UserDatabase.getInstance(getContext()).getUserId();

                // Splits types the same way as openNewsDetail, but the video fields come from the
                // banner's bannerSrc and videoUrl without a check, and n_type is this fragment's
                // nType rather than the banner's type.
                if ("5".equals(banner.type) || "6".equals(banner.type)) {

                    YSNewsDetailFragment detailFragment = YSNewsDetailFragment.newInstance();
                    detailFragment.setTitle(banner.getTitle_name());
                    detailFragment.setIsBaner(true);
                    detailFragment.setN_type(nType);
                    detailFragment.setUrl(banner.bannerUrl + "?json={userId:" + userId + ",deviceId:" + deviceId + "}");
                    detailFragment.setFromAuthor(author);
                    detailFragment.setVideoImage(banner.bannerSrc);
                    detailFragment.setVideoUrl(banner.videoUrl);
                    EventBus.getDefault().post(new OpenFragmentEvent(detailFragment));

                } else {

                    YSNewsDetailFragment detailFragment = YSNewsDetailFragment.newInstance();
                    detailFragment.setTitle(banner.getTitle_name());
                    detailFragment.setIsBaner(true);
                    detailFragment.setN_type(nType);
                    detailFragment.setUrl(banner.bannerUrl + "?json={userId:" + userId + ",deviceId:" + deviceId + "}");
                    detailFragment.setFromAuthor(author);
                    EventBus.getDefault().post(new OpenFragmentEvent(detailFragment));

                }
            }
        });
        // The parallel lists and dot views from initBannerData supply the pager's images, titles,
        // indicators and detail URLs.
        picturesScroll.setImageUrlLists(imageUrls);
        picturesScroll.setDotList(dotViews);
        picturesScroll.setTitleList(bannerTitleView, bannerTitles);
        picturesScroll.setDetailUrlList(detailUrls);
        picturesScroll.setisRoll(true);
        picturesScroll.showBanner();
        // Clears the container first so it shows only this pager.
        bannerContainer.removeAllViews();
        bannerContainer.addView(picturesScroll);
        adapter.addHeaderView(bannerView);
    }

    /**
     * Makes one indicator per banner image; for example, size 3 gives three 6dp dots with the
     * first one focused.
     */
    private void initDots(int size) {
        // 动态创建小点
        dotsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 6), DensityUtil.dp2px(getContext(), 6));
            // These margins are raw pixels, unlike the dot size, which is converted from dp.
            params.setMargins(5, 0, 5, 0);
            View dotView = new View(this.getContext());
            dotView.setLayoutParams(params);
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.dot_focused);
            } else {
                dotView.setBackgroundResource(R.drawable.dot_normal);
            }
            dotViews.add(dotView);
            dotsContainer.addView(dotView);
        }
    }

    private void initBannerData() {
        // A null or empty bannerList adds nothing, and the dot count then follows whatever
        // imageUrls already holds.
        if (bannerList != null && bannerList.size() > 0) {
            int size = bannerList.size();
            for (int i = 0; i < size; i++) {
                imageUrls.add(bannerList.get(i).bannerSrc);
                bannerTitles.add(bannerList.get(i).titleName);
                detailUrls.add(bannerList.get(i).bannerUrl);
            }
        }

        initDots(imageUrls.size());

        showViewPageView();
    }


    public String getUrl_load_more() {
        return loadMoreUrl;
    }

    /**
     * Read by the first request, the retry and every load-more.
     */
    public void setUrl_load_more(String url) {
        this.loadMoreUrl = url;
    }

    public String getUrl_fresh() {
        return freshUrl;
    }

    /**
     * Leaving it null makes pull-down finish without a request.
     */
    public void setUrl_fresh(String url) {
        this.freshUrl = url;
    }

    public String getFirstRowNum() {
        return firstRowNum;
    }

    /**
     * Lets a caller seed the refresh cursor; onGetNewsListSuccess fills firstRowNum only while it
     * is empty, so a seeded value is kept.
     */
    public void setFirstRowNum(String firstRowNum) {
        this.firstRowNum = firstRowNum;
    }

    @Override
    public void onGetNewsListSuccess(String info) {

        // Stops the load-more spinner first, so it ends even when parsing fails below.
        refreshLayout.finishLoadmore();

        // Parses the reply as plain JSON; a null result ends handling and leaves the list
        // unchanged.
        MessageNews messageNews = JsonUtils.json2ObjectNoAES(info, MessageNews.class);
        if (messageNews == null) {
            return;
        }

        if (messageNews.returnCode.equals("true")) {
            String has_next = messageNews.getHas_next();
            // A missing has_next leaves hasMore as it was.
            if (has_next != null && has_next.equals("false")) {
                hasMore = false;
                refreshLayout.finishLoadmore();
            }
            List<YSNews> datas = messageNews.datas;
            if (datas != null && datas.size() > 0) {
                if (!"0".equals(networkStateView.getCurrentState())) {
                    networkStateView.showSuccess(refreshLayout, true, true);
                }
                rowNumId = messageNews.rowNumId;
                if (TextUtils.isEmpty(firstRowNum)){
                    firstRowNum = messageNews.firstRowNum;
                }
                int position = dataList.size();
                // New items go after the existing rows; for example, 20 rows plus a 10-item page
                // gives 30.
                dataList.addAll(MultipleItemBuilder.getMultipleItemData(getActivity(), datas));
                adapter.notifyDataSetChanged();
            } else {
                // The empty view appears only when nothing is listed, so an empty later page
                // leaves the rows in view.
                if (adapter.getData() == null || adapter.getData().size() < 1) {
                    networkStateView.showEmpty(refreshLayout);
                }

            }

        } else {
            if (adapter.getData() == null || adapter.getData().size() < 1) {
                networkStateView.showEmpty(refreshLayout);
            }

        }

    }

    @Override
    public void onFreshNewsListSuccess(String info) {
        // Stops the refresh animation before parsing, so it ends on every path.
        refreshLayout.finishRefreshing();

        MessageNews messageNews = JsonUtils.json2ObjectNoAES(info, MessageNews.class);
        if (messageNews == null) {
            return;
        }
        if (messageNews.returnCode.equals("true")) {
            List<YSNews> datas = messageNews.datas;
            if (datas != null && datas.size() > 0) {
                // firstRowNum moves only when the refresh brought items, which keeps the cursor
                // for the next pull-down.
                firstRowNum = messageNews.firstRowNum;
            }
            boolean bannerVisible = false;
            if (bannerList != null && bannerList.size() > 0) {
                bannerVisible = true;
            }
            // Passes ListRefreshHelper the update-count views, the adapter, the new items and
            // dataList, along with whether a banner header exists.
            ListRefreshHelper
                .listRefresh(activity, bannerVisible, ll_update_item_nums, tv_update_item_nums, adapter, datas,
                    dataList);

        } else {
            // A failed reply shows the server's reason as a toast and leaves the list as it is.
            ToastUtils.showToast(messageNews.getReason());
        }

    }

    @Override
    public void onGetNewsListFailure(ExceptionHandle.ResponeThrowable e) {
        refreshLayout.finishLoadmore();
        e.getMessage();
        // Shows the error view only when no rows are listed; otherwise the rows stay and only the
        // spinner stops.
        if (adapter.getData() == null || adapter.getData().size() < 1) {
            networkStateView.showError(refreshLayout);
        }

    }

    @Override
    public void onFreshNewsListFailure(ExceptionHandle.ResponeThrowable e) {
        // A refresh failure only stops the animation; rows and cursors stay unchanged.
        refreshLayout.finishRefreshing();
    }



    public void freshDotEvent() {
        // Starts the refresh layout's refresh from code, which leads into the same onRefresh
        // handler as a pull-down.
        refreshLayout.startRefresh();
    }


}
