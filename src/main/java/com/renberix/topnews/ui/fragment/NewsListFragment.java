/*
 * Shows a news list in a RecyclerView inside a pull-to-refresh layout. lazyLoad asks a
 * NewsListPresenter for the list named by the "data" argument, and the result comes back through
 * onGetNewsListSuccess, which prepends it to the list the adapter also uses. Pull-down and
 * load-more gestures end on timers, with an update banner shown and then slid away. Item clicks
 * open NewsDetailActivity for items that are not videos, and the floating button opens a share
 * dialog.
 */
package com.renberix.topnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseMvpFragment;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.model.NewsItem;
import com.renberix.topnews.presenter.NewsListPresenter;
import com.renberix.topnews.ui.activity.NewsDetailActivity;
import com.renberix.topnews.ui.adapter.NewsListAdapter;
import com.renberix.topnews.view.NewsListCallback;
import com.renberix.topnews.widget.ShareDialog;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseMvpFragment implements NewsListCallback {

    @BindView(R.id.ll_update_item_nums)
    public View ll_update_item_nums;

    @BindView(R.id.refresh)
    public TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.fab)
    public FloatingActionButton mFab;
    @BindView(R.id.network_state_view)
    public NetworkStateView newWorkStateView;

    private final String defaultUrl = "http://www.baidu.com";

    private String dataParam = "";

    protected BaseQuickAdapter adapter;

    /**
     * Backing list shared with the adapter built in createAdapter, so item positions index it
     * directly and each change needs a matching adapter notify call.
     */
    protected List<NewsItem> newsList = new ArrayList<>();


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter; lazyLoad casts the presenter to
     * NewsListPresenter.
     */
    protected NewsListPresenter newPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_recyclerview3, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initView(View view) {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initCommonRecyclerView(createAdapter(), null);

        // The "data" argument selects the list to load; lazyLoad reads it again if it is still
        // empty there.
        dataParam = getArguments().getString("data");

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(getActivity());
        refreshLayout.setBottomView(footerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh ends 2000 ms after the pull and shows the update banner; at 4000 ms the
                // banner slides out and is set to GONE. Both Handlers use the looper of the thread
                // running this callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                        ll_update_item_nums.setVisibility(View.VISIBLE);
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Animation topAnim = AnimationUtils.loadAnimation(ll_update_item_nums.getContext(), R.anim.slide_top_out);
                        ll_update_item_nums.startAnimation(topAnim);
                        ll_update_item_nums.setVisibility(View.GONE);
                    }
                }, 4000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more ends after 2000 ms; no items are added here.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Stores the adapter in the field as well as returning it, so setListeners and
     * onGetNewsListSuccess use the same instance given to initCommonRecyclerView.
     */
    protected BaseQuickAdapter createAdapter() {
        adapter = new NewsListAdapter(newsList);
        return adapter;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // dataParam can still be empty here if lazyLoad runs before initData has read the
        // argument, so it is read again before the presenter request.
        if (TextUtils.isEmpty(dataParam)) {
            dataParam = getArguments().getString("data");
        }

        ((NewsListPresenter) presenter).getNewsList(dataParam);
    }

    @Override
    protected void setListeners() {
        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes newsList directly because the adapter displays that same list;
                // an articleType of "video" opens nothing.
                NewsItem newsData = newsList.get(position);
                if (!newsData.articleType.equals("video")) {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    // The item's sourceUrl is taken as a path and appended to a fixed host.
                    String url = "http://m.toutiao.com".concat(newsData.sourceUrl);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls of more than 5 pixels per event hide the button.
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

        newWorkStateView.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The retry action only switches the state view to its success state; it does not
                // reload.
                newWorkStateView.showSuccess();
            }
        });

    }

    @Override
    public String getMobcTag() {
        return "NewsListFragment";
    }

    @Override
    public void onGetNewsListSuccess(List<NewsItem> newsList) {
        // Drops the last received item, then inserts the rest at the top; e.g. 11 items give 10
        // inserted at positions 0 to 9. An empty list inserts nothing, and the count passed to the
        // adapter is taken after the removal.
        if (newsList.size() > 0) {
            newsList.remove(newsList.size() - 1);
        }
        this.newsList.addAll(0, newsList);

        adapter.notifyItemRangeInserted(0, newsList.size());
    }
}
