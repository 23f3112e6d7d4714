/*
 * Shows a paged list of topic articles with a fixed title bar, a header row holding the topic
 * title, pull-to-refresh and load-more. readArguments binds the views and reads the query fields,
 * and initViews then builds the adapter, so bindListeners can only run after both. onFragmentReady
 * starts the first request. The first-page and load-more answers share handleListResponse, which
 * appends rows and moves the rowNumId cursor to the end of the list. A refresh instead posts to a
 * separate endpoint, keyed by the first listed item, and hands the result to ListRefreshHelper.
 * Tapping a row opens a detail fragment through an EventBus event.
 */
package com.renberix.topnews.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.NewsInput;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.ui.fragment.YSNewsDetailFragment;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.NetworkUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SiJiSpecilFragment extends BaseBackFragment {
    /**
     * Kept so onDestroyView can release the bindings made in readArguments.
     */
    private Unbinder unbinder;

    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout; //刷新控件
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.netSateView)
    public NetworkStateView mStateView;
    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;
    @BindView(R.id.tv_update_item_nums)
    public TextView tv_update_item_nums;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    private SijiSpecialItemAdapter newsAdapter; //专题adapter
    /**
     * Handed to the adapter in createAdapter. handleListResponse appends to it and reports the
     * inserted range to the adapter.
     */
    private List<YSNews> newsList = new ArrayList<>();

    private String categoryUuid;
    private String nType; //类型
    private String title; //专题标题
    /**
     * Paging cursor for load-more. It starts from the arguments and is replaced by each non-empty
     * first-page or load-more answer; refreshes leave it unchanged.
     */
    private String rowNumId; //最后一条条目id
    private String order;

    public static SiJiSpecilFragment newInstance(String title, String categoryUuid, String nType, String rowNumId, String order) {
        SiJiSpecilFragment fragment = new SiJiSpecilFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("category_uuid", categoryUuid);
        bundle.putString("n_type", nType);
        bundle.putString("rowNumId", rowNumId);
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_siji_specil, container, false);
    }

    @Override
    protected void readArguments(View rootView) {
        // Binding happens here because initViews and bindListeners use the bound views straight
        // after this step.
        unbinder = ButterKnife.bind(this, contentView);
        Bundle bundle = getArguments();
        categoryUuid = bundle.getString("category_uuid");
        nType = bundle.getString("n_type");
        rowNumId = bundle.getString("rowNumId");
        order = bundle.getString("order");
        title = bundle.getString("title");
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        loadFirstPage();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // createAdapter sets newsAdapter, which the header step below and bindListeners depend on.
        // A null decoration means none is added.
        initCommonRecyclerView(createAdapter(), null);
        initRefreshLayout();

        // Inflated without a parent and added as the adapter's header, so it occupies adapter
        // position 0 ahead of the data rows.
        TextView headerItem = (TextView) activity.getLayoutInflater().inflate(R.layout.fragment_siji_specil_header, null);
        headerItem.setText(title);
        newsAdapter.addHeaderView(headerItem);

        tv_title.setText("食疗专题");
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mStateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry acts only from the error state. It turns back on the gestures that a
                // first-page failure switched off, then repeats the first request.
                if (mStateView.getCurrentState() == NetworkStateView.STATE_ERROR) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(true);
                    loadFirstPage();
                }
            }
        });

        newsAdapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Without a connection, the tap shows a toast and opens nothing.
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showToast(getString(R.string.no_network));
                    return;
                }
                YSNews news = newsAdapter.getData().get(position);
                String imei = DeviceUtils.getInstance().getImei(getActivity());
                String userId = UserDatabase.getInstance(getContext()).getUserId();

                YSNewsDetailFragment ysNewsDetailFragment = YSNewsDetailFragment.newInstance();
                ysNewsDetailFragment.setTitle(getWebViewTitle(news.n_type));
                ysNewsDetailFragment.setN_type(news.n_type);
                // The detail URL is the article's html_url plus a query of the form
                // ?json={userId:<id>,deviceId:<imei>}, built by plain string concatenation.
                ysNewsDetailFragment.setUrl(news.html_url + "?json={userId:" + userId + ",deviceId:" + imei + "}");
                // The detail fragment is not opened here; it is posted as an OpenFragmentEvent for
                // an EventBus subscriber to open.
                EventBus.getDefault().post(new OpenFragmentEvent(ysNewsDetailFragment));
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void backToPre() {
        activity.onBackPressed();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initRefreshLayout() {
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        // ARGB value with an alpha of 0xff, so the header text colour is fully opaque.
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(getActivity());
        refreshLayout.setBottomView(footerView);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    // 第一次加载专题列表
    private void loadFirstPage() {
        mStateView.setVisibility(View.VISIBLE);
        // The state view covers the list with a loading indicator until a callback swaps it to
        // success, empty or error.
        mStateView.showLoading();
        NewsInput newsInput = new NewsInput();
        newsInput.setCategory_uuid(categoryUuid);
        newsInput.setN_type(nType);
        newsInput.setOrder(order);
        // The first request uses the cursor from the arguments, so a topic can be opened part-way
        // through its list.
        newsInput.setRowNumId(rowNumId);

        // The body is the NewsInput serialised as JSON, and the answer goes to firstPageCallback.
        HttpClient.startPost(activity, JsonUtils.objectToJsonNoAES(newsInput),
                "https://www.news-app.example/health-mobile-web/health/articleNews/findArticleNews", firstPageCallback);
    }

    // 第一次请求的回调
    private HttpCallback firstPageCallback = new HttpCallback() {
        @Override
        public void success(String data) {
            handleListResponse(data);
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            // ButterKnife clears bound fields on unbind, so a null refreshLayout means the view is
            // gone and the answer is dropped. The other callbacks check the same.
            if (refreshLayout == null) {
                return;
            }
            // After a failed first page, both gestures are disabled, so the retry on the error
            // view is the only way to reload.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);
            mStateView.showError();
            finishRefreshAndLoad();
        }
    };

    // 加载更多专题
    private HttpCallback loadMoreCallback = new HttpCallback() {
        @Override
        public void success(String data) {
            handleListResponse(data);
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            if (refreshLayout == null) {
                return;
            }
            // Unlike a first-page failure, this keeps refresh and load-more enabled, so the user
            // can still pull again.
            mStateView.showError();
            finishRefreshAndLoad();
        }
    };

    // 刷新更多专题
    private HttpCallback refreshCallback = new HttpCallback() {
        @Override
        public void success(String data) {
            if (refreshLayout == null) {
                return;
            }
            // The indicators stop before parsing, so they also stop when the body fails to parse
            // and msg is null.
            finishRefreshAndLoad();
            MessageNews msg = JsonUtils.json2ObjectNoAES(data, MessageNews.class);
            if (msg != null) {
                // Any returnCode other than "true" shows the server's reason as a toast and leaves
                // the list unchanged.
                if (msg.returnCode.equals("true")) {
                    List<YSNews> datas = msg.datas;
                    // The new rows go to ListRefreshHelper together with newsList and the
                    // update-count views. rowNumId is not touched, so load-more still continues
                    // from the end of the list.
                    ListRefreshHelper.listRefresh(activity, true, ll_update_item_nums, tv_update_item_nums, newsAdapter, datas, newsList);
                } else {
                    ToastUtils.showToast(msg.getReason());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            if (refreshLayout == null) {
                return;
            }
            mStateView.showError();
            finishRefreshAndLoad();
        }
    };

    /**
     * Shared by the first-page and load-more callbacks. It always appends to newsList and never
     * clears it, and drops an answer that comes after the view is gone.
     */
    private void handleListResponse(String response) {
        if (refreshLayout == null) {
            return;
        }
        // Success is shown before the body is checked, so a rejected or empty answer first clears
        // the loading state, and the branches below then switch to the empty view only when
        // nothing is listed.
        mStateView.showSuccess();
        finishRefreshAndLoad();

        MessageNews messageNews = JsonUtils.json2ObjectNoAES(response, MessageNews.class);
        if (messageNews != null) {
            if (messageNews.returnCode.equals("true")) {
                String has_next = messageNews.getHas_next();
                // Load-more is switched off only for the exact string "false"; a null or any other
                // value leaves it enabled.
                if (has_next != null && has_next.equals("false")) {
                    // 当没有下一页的时候
                    refreshLayout.setEnableLoadmore(false);
                    refreshLayout.finishLoadmore();
                }

                List<YSNews> ysNewsList = messageNews.datas;
                if (ysNewsList != null && ysNewsList.size() > 0) {
                    if (!"0".equals(mStateView.getCurrentState())) {
                        mStateView.showSuccess(refreshLayout, true, true);
                    }
                    // Moves the cursor to the end of what is now listed, so the next load-more
                    // asks for the page after this one.
                    rowNumId = messageNews.rowNumId;
                    int size = newsList.size();
                    newsList.addAll(ysNewsList);
                    // The +1 skips the header view at adapter position 0. For example, with 10
                    // listed items and a 5-item page, the rows inserted start at position 11 and
                    // are 5.
                    newsAdapter.notifyItemRangeInserted(size + 1, ysNewsList.size());
                } else {
                    // An empty page shows the empty view only while no rows are listed; a later
                    // empty page leaves the existing rows visible.
                    if (newsAdapter.getData() == null || newsAdapter.getData().size() < 1) {
                        mStateView.showEmpty(refreshLayout);
                    }
                }
            } else {
                // A rejected answer is handled like an empty page, with no toast, unlike the
                // refresh path.
                if (newsAdapter.getData() == null || newsAdapter.getData().size() < 1) {
                    mStateView.showEmpty(refreshLayout);
                }
            }
        }
    }

    // 刷新监听
    private RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            NewsInput newsInput = new NewsInput();
            newsInput.setCategory_uuid(categoryUuid);
            newsInput.setN_type(nType);
            newsInput.setOrder(order);
            // Refresh uses the first listed item's uu_id as its cursor, while rowNumId tracks the
            // end of the list for load-more; with nothing listed yet, rowNumId is still the start.
            newsInput.setRowNumId(newsAdapter.getData().isEmpty() ? rowNumId : newsAdapter.getData().get(0).getUu_id());
            HttpClient.startPost(activity, JsonUtils.objectToJsonNoAES(newsInput),
                    "https://www.news-app.example/health-mobile-web/health/articleNews/findUpArticleNews", refreshCallback);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            NewsInput newsInput = new NewsInput();
            newsInput.setCategory_uuid(categoryUuid);
            newsInput.setN_type(nType);
            newsInput.setOrder(order);
            // Load-more continues from the cursor left by the last non-empty page, or from the
            // argument value if none has arrived.
            newsInput.setRowNumId(rowNumId);
            HttpClient.startPost(activity, JsonUtils.objectToJsonNoAES(newsInput),
                    "https://www.news-app.example/health-mobile-web/health/articleNews/findArticleNews", loadMoreCallback);
        }
    };

    protected BaseQuickAdapter createAdapter() {
        // Assigns the field as well as returning the adapter, because the header step and the
        // click listener reach it through newsAdapter.
        newsAdapter = new SijiSpecialItemAdapter(newsList);
        return newsAdapter;
    }

    public RecyclerView initCommonRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration mItemDecoration) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (null != mItemDecoration) {
            recyclerView.addItemDecoration(mItemDecoration);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    // 刷新和加载结束
    private void finishRefreshAndLoad() {
        // Called on every callback path after the null check, so both the refresh and load-more
        // indicators stop whichever request finished.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        // After unbind, the bound fields are null, which is what lets late HTTP callbacks detect
        // that the view is gone and return early.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public String getMobcTag() {
        return "SiJiSpecilFragment";
    }
}
