/*
 * Video list fragment whose list is built through the parent's initCommonRecyclerView with the
 * parent's createAdapter, and whose button opens a share dialog with fixed text. Its refresh
 * listeners and all four presenter result callbacks are empty, so any loading comes only from the
 * parent's lazyLoad.
 */
package com.renberix.topnews.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BasePresenter;
import com.renberix.topnews.listener.ThrottledClickListener;
import com.renberix.topnews.presenter.NewsQueryPresenter;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.umeng.ShareTypes;
import com.renberix.topnews.widget.ShareDialog;

/**
 * Video list built on YSNewsListFragment, reusing its adapter, newsList, mFab and refreshLayout
 * fields. initView does nothing here and initData only sets up the list.
 */
public class YSVideoListFragment extends YSNewsListFragment {

    /**
     * createPresenter goes through newPresenter, so a subclass overriding newPresenter changes the
     * presenter used here.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static YSVideoListFragment newInstance() {
        Bundle args = new Bundle();
        YSVideoListFragment fragment = new YSVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter gets this fragment as its view; the list results it reports land in the four
     * empty on...Success and on...Failure methods below.
     */
    @Override
    protected NewsQueryPresenter newPresenter() {
        return new NewsQueryPresenter(this);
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
        // createAdapter creates the adapter that initListeners needs, so this must run before it.
        initCommonRecyclerView(createAdapter(), null);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new ThrottledClickListener() {
            @Override
            public void onClick(View v, int position) {
                YSNews news = newsList.get(position);

                // openNewsDetail comes from the parent and is handed the item found at the clicked
                // position in newsList.
                openNewsDetail(news);
            }
        });

        // Unlike YSVideoFragment, scrolling does not hide or show the button here, so it stays
        // visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //随时分享
        mFab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Each click creates a new ShareDialog and fills its title, image, content, link
                // and share style before show.
                String shareContent = "养生不是简单的体育锻炼、也不是吃一顿营养餐、打一套太极拳。养生是以调阴阳、和气血、保精神为原则，运用调神、导引吐纳、四时调摄、食养、药养、节欲、服气辟谷等多种方法，以期达到保养、调养、颐养生命，实现人类健康、长寿的目的";
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.title = "古人云：善养生者，上养神智、中养形态、下养筋骨";
                shareDialog.imageUrl = "https://www.portal.example/static/images/ntype01.0fe4bd1a.png";
                shareDialog.content = shareContent;
                shareDialog.linkUrl = "https://www.portal.example";
                shareDialog.styleShare = ShareTypes.SHARE_APP;
                shareDialog.show();
            }
        });

        // Both handlers are empty, so pulling down or reaching the footer sends no request and
        // calls no finish method.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }
        });
    }
    @Override
    public String getMobcTag() {
        // Returns the parent's tag string, so both fragments report the same tag.
        return "YSNewsListFragment";
    }

    /**
     * Presenter results are dropped here, so the list changes only through the parent's code.
     */
    @Override
    public void onGetNewsListSuccess(String response) {

    }

    @Override
    public void onFreshNewsListSuccess(String response) {

    }

    @Override
    public void onGetNewsListFailure(ExceptionHandle.ResponeThrowable e) {

    }

    @Override
    public void onFreshNewsListFailure(ExceptionHandle.ResponeThrowable e) {

    }
}
