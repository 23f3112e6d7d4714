/*
 * Sets up a tab screen: it sets the title, hides the back control and embeds a
 * YSDoctorListFragment, configured with refresh and load-more endpoints and a rowNumId of "0",
 * into fl_list_container. It also holds a second list path. createAdapter builds a
 * NewsMultiTypeAdapter over dataList with a NetworkStateView as its empty view. requestDoctorList
 * posts a request whose response is mapped through MultipleItemBuilder and appended to dataList.
 * requestCallback dereferences adapter and networkStateView, so createAdapter must run before any
 * response arrives. freshRedPoint forwards to the embedded list and therefore needs initData to
 * have run first.
 */
package com.renberix.topnews.ui.fragment.fifth;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.renberix.topnews.R;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.request.NewsSpanItem;
import com.renberix.topnews.model.request.ListRequestVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.NewsMultiTypeAdapter;
import com.renberix.topnews.ui.fragment.BaseMainFragment;
import com.renberix.topnews.ui.fragment.YSDoctorListFragment;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医专区
 */
public class YSFamousDoctorFragment extends BaseMainFragment {

    /**
     * Assigned only in initData; it stays null before then.
     */
    YSDoctorListFragment doctorListFragment;
    /**
     * Both this and networkStateView are assigned in createAdapter and read by requestCallback.
     */
    NewsMultiTypeAdapter adapter;
    private NetworkStateView networkStateView;
    @BindView(R.id.ll_back)
    public RelativeLayout ll_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    /**
     * An empty Bundle is attached so the fragment has an arguments object even with no values in
     * it.
     */
    public static YSFamousDoctorFragment newInstance() {
        Bundle args = new Bundle();
        YSFamousDoctorFragment fragment = new YSFamousDoctorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_famous_doctor, null);
        // ll_back and tv_title are only non-null after this bind, and initData depends on them.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initView(View view) {
    }


    @Override
    protected void initData(Bundle saveState) {
    tv_title.setText("头条");
    // INVISIBLE keeps the back area's space in the layout, so the title does not shift the way it
    // would with GONE.
    ll_back.setVisibility(View.INVISIBLE);
    doctorListFragment = YSDoctorListFragment.newInstance();
    doctorListFragment.setUrl_fresh("https://www.news-host.example/health-mobile-web/health/doctors/findUpDoctors");
    doctorListFragment.setUrl_load_more("https://www.news-host.example/health-mobile-web/health/doctors/findDoctors");
    Bundle doctorListArgumentsBundle = new Bundle();
    doctorListArgumentsBundle.putString("rowNumId", "0");
    // Arguments are attached before the fragment is placed by replaceLoadRootFragment below.
    doctorListFragment.setArguments(doctorListArgumentsBundle);
    replaceLoadRootFragment(R.id.fl_list_container, doctorListFragment, false);
    }

    /**
     * Applies a pull-to-refresh header, with the arrow drawable and opaque ARGB text colour
     * 0xff745D5C, and a loading footer to the given layout.
     */
    public void initRecycleHeadAndFoot(TwinklingRefreshLayout refreshLayout) {
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadingView(getActivity()));
    }



    /**
     * Posts an empty ListRequestVo as JSON to the same findDoctors endpoint the embedded list uses
     * for load-more. Results are appended and never cleared, so repeated calls add the rows again.
     */
    private void requestDoctorList() {
        ListRequestVo doctorVo = new ListRequestVo();
        HttpClient.startPost(tag, JsonUtils.objectToJsonNoAES(doctorVo), "https://www.news-host.example/health-mobile-web/health/doctors/findDoctors", requestCallback);
    }
    /**
     * Shared by the adapter and the span lookup. Appending here and then calling
     * notifyDataSetChanged keeps the two in step.
     */
    private List<NewsSpanItem> dataList = new ArrayList<>();
    protected HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            MessageNews messageNews = JsonUtils.json2ObjectNoAES(json, MessageNews.class);
            List<YSNews> ysNewses = messageNews.getDatas();
            // If getDatas returns null, the builder yields an empty list, and the block below
            // leaves everything unchanged.
            List<NewsSpanItem> newsSpanItemList = MultipleItemBuilder.getMultipleItemData(getActivity(),ysNewses);
            // Items are appended, and the state view switches to success, only when there is at
            // least one. With none the view stays in whatever state it was in, usually loading.
            if(newsSpanItemList!= null && newsSpanItemList.size() > 0){
                dataList.addAll(newsSpanItemList);
                adapter.notifyDataSetChanged();
                networkStateView.showSuccess();
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable throwable) {
            // Any failure switches the state view to error, whatever it showed before.
            networkStateView.showError();
        }
    };

    /**
     * Builds the adapter together with its state view. The state view fills its parent and serves
     * as the empty view, so it is what the list shows while dataList is empty.
     */
    protected BaseQuickAdapter createAdapter() {
        adapter = new NewsMultiTypeAdapter(getActivity(), dataList);
        networkStateView = new NetworkStateView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        networkStateView.setLayoutParams(layoutParams);
        // Starts in the loading state, so an empty list shows loading until a success with items
        // or a failure changes it.
        networkStateView.showLoading();
        adapter.setEmptyView(networkStateView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);

       // Reads the span straight from dataList, so position must be within dataList. Every
       // builder item spans 4 of the 4 columns, which gives one item per row.
       adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
           @Override
           public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
               return dataList.get(position).getSpanSize();
           }
       });

        return adapter;
    }



    @Override
    protected void onLazyInit() {
        super.onLazyInit();
    }

    @Override
    protected void onPrepareData() {

    }

    @Override
    public String getMobcTag() {
        return "YSFamousDoctorFragment";
    }

    /**
     * Looks up recyclerView in rootView, so the root view must already exist. A null
     * itemDecoration simply skips decoration.
     */
    private RecyclerView setupRecyclerView(BaseQuickAdapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Throws a NullPointerException if called before initData has created doctorListFragment.
     */
    public void freshRedPoint(){
        doctorListFragment.freshDotEvent();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }



}
