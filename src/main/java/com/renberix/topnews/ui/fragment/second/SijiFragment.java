/*
 * Hosts a channel-per-page news screen. When first shown lazily, it requests the channel list. On
 * success it builds one SiJiFragmentDetail page per channel in a swipe-disabled ViewPager tied to
 * a scrollable tab bar, plus a drawer holding a 4-column channel grid for jumping to a tab. Tabs,
 * pages and grid all index the same channels list, so tab i, page i and channel i are one channel,
 * and each channel's select flag marks the grid entry to highlight. Refresh events arrive over
 * RxBus and show the update banner through ListRefreshHelper, while the destroyed flag lets
 * delayed callbacks skip work once the view is gone.
 */
package com.renberix.topnews.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.channel.YSChannel;
import com.renberix.topnews.model.splash.SplashOutVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.ChannelPagerAdapter;
import com.renberix.topnews.ui.adapter.CoverChannelAdapter;
import com.renberix.topnews.ui.fragment.BaseMainFragment;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.utils.blur.BlurHelper;
import com.renberix.topnews.widget.GridSpacingItemDecoration;
import com.renberix.topnews.widget.NoScrollViewPager;
import com.renberix.topnews.widget.VerticalDrawerLayout;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.widget.tab.ColorTrackTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCoverTabSelectListener so that taps in the channel grid come back through
 * onCoverTabSelect.
 */
public class SijiFragment extends BaseMainFragment implements CoverChannelAdapter.OnCoverTabSelectListener{
    private Unbinder unbinder;

    @BindView(R.id.tv_update_item_nums)
    TextView tv_update_item_nums;
    @BindView(R.id.ll_update_item_nums)
    View ll_update_item_nums;
    @BindView(R.id.rl_head_more)
    View rl_head_more;//更多界面
    @BindView(R.id.icon_category)
    ImageView iconCategory;//界面右上角箭头
    @BindView(R.id.vp)
    NoScrollViewPager vp;
    @BindView(R.id.tab)
    ColorTrackTabLayout tab_layout;
    @BindView(R.id.net_state)
    NetworkStateView net_state;
    @BindView(R.id.fl_pop)
    FrameLayout fl_pop;
    @BindView(R.id.ll_back)
    public RelativeLayout ll_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channel_recyclerView;//切换频道 recyclerView
    @BindView(R.id.vertical_layout)
    VerticalDrawerLayout mDrawerLayout;//包含布局
    @BindView(R.id.iv_cover_bg)
    ImageView iv_cover_bg;//切换频道 recyclerView背景
    @BindView(R.id.drawer)
    RelativeLayout drawer;//包含布局

    private BlurHelper blurHelper;
    private ArrayList<BaseFragment> channelFragments;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private CoverChannelAdapter channelAdapter;
    private List<YSChannel> channels=new ArrayList<>();
    /**
     * Index of the channel flagged select=true when the drawer was last opened. The next tab
     * selection clears that flag. It starts at 0.
     */
    private int selectedPosition;
    /**
     * Index of the page last shown. It starts at 0, matching the first page, so selecting tab 0
     * first causes no switch.
     */
    private int currentPosition;
    private String rowNumId;
    /**
     * Set to false when the view is created and to true in onDestroyView. The drawer slide
     * listener and the delayed grid callback check it before touching views.
     */
    protected boolean destroyed;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Registered here and unregistered in onDestroyView, so showPopuWindow only receives
        // events while the views it updates exist.
        RxBus.get().register(this);
        destroyed = false;
        return inflater.inflate(R.layout.fragment_sijishiliao, null);
    }


    @Override
    protected void initView(View view) {
        // Binds the @BindView fields against rootView. The returned unbinder is released in
        // onDestroyView.
        unbinder= ButterKnife.bind(SijiFragment.this, rootView);
        tv_title.setText("菜单");
        ll_back.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //显示加载进度条
        loadChannels();
    }

    private void loadChannels() {
        // The state view stays on loading until httpCallback switches it to success or error.
        // Retry from the error state calls this method again.
        net_state.showLoading();
        //加载所有频道
        HttpClient.startPost(tag, JsonUtils.objectToJsonNoAES(""), "https://api.example/health-mobile-web/health/food/foodIndex",httpCallback);
    }

    @Override
    protected void initListener(){
        //右上角箭头的动画
        mDrawerLayout.setDrawerListener(new VerticalDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset goes from 0 to 1 and maps to 0 to 180 degrees. For example, a
                // half-open drawer (0.5) turns the arrow 90 degrees and a fully open one flips it.
                // The slide can go on after the view is destroyed and its fields unbound.
                if (!destroyed) {
                    iconCategory.setRotation(slideOffset * 180);
                }
            }
        });
        net_state.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChannels();
            }
        });
    }

    @Override
    public String getMobcTag() {
        return "SijiFragment";
    }

    public static SijiFragment newInstance(){
        return  new SijiFragment();
    }



    SplashOutVo splashOutVo;
    protected HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(String res) {
            Logger.eHttp(SijiFragment.class.getSimpleName()+"获取数据成功====>");
            // ButterKnife's unbind sets bound fields to null. A null net_state therefore means the
            // response came back after the view was destroyed, and the response is dropped.
            if ( net_state!=null){
                //有缓存数据 先移除
                if (ListCache.get().isHasCatch(tag)) {
                    ListCache.get().clearAll(tag);
                }
                splashOutVo = JsonUtils.json2ObjectNoAES(res, SplashOutVo.class);
                String returnCode = splashOutVo.getResultcode();
                // Success requires resultcode to be the string "true". Any other value, including
                // null, shows the error state and toasts the value of getReturnCode.
                if (returnCode != null && returnCode.equals("true")) {
                    //隐藏加载进度条
                    net_state.showSuccess();
                    List<YSChannel> categorylist = splashOutVo.categorylist;
                    // The field now points at the server's list. initChannelList, reached from
                    // setupChannels, hands this same list to the grid adapter, so select flags set
                    // on it show in the grid. Until a load succeeds the field stays empty, so
                    // showChannel does nothing.
                    channels=categorylist;
                    //获取 推送专题 全局静态 rowNumId
                    rowNumId = splashOutVo.getMessageNews().getRowNumId();
                    setupChannels(categorylist);
                } else {
                    //显示网络出错界面（服务异常，点击重试）
                    net_state.showError();
                    ToastUtils.showToast(splashOutVo.getReturnCode());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable throwable) {
            //显示网络出错界面（点击重试）
            if (net_state != null) {
                net_state.showError();
            }
        }
    };
    //------------------------CoverChannel------------------
    /**配置对应频道-需要显示的fragment*/
    private void setupChannels(List<YSChannel> channels) {
        //把频道与fragment对应起来
        channelFragments = new ArrayList<>();
        final int channel_num = channels.size();
        for (int i = 0; i < channel_num; i++) {
            YSChannel channel = channels.get(i);
            String category_id = channel.getCategory_id();
            String channel_name = channel.getCategory_name();
            SiJiFragmentDetail fragment=null;
            // Only the first channel's page gets the message news and the true flag. Every other
            // page gets null and false.
            if (i == 0) {
                fragment = SiJiFragmentDetail.newInstance(category_id,channel_name ,splashOutVo.getMessageNews(),true);
            } else {
                fragment = SiJiFragmentDetail.newInstance(category_id,channel_name,null,false);

            }
            channelFragments.add(fragment);
            //设置频道tabLayout 名称
            tab_layout.addTab(tab_layout.newTab().setText(channel.getCategory_name()));
        }
        vp.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), channelFragments, channels));
        // With swiping off, pages change only through the tab bar or the channel grid.
        vp.setNoScroll(true);

        // Posted so it runs after layout, when measured widths exist. The tab strip's minimum
        // width grows by the arrow icon's width. For example, a 900 px strip and a 60 px icon give
        // 960 px, leaving room at the end as wide as the icon.
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) tab_layout.getChildAt(0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + iconCategory.getMeasuredWidth());
            }
        });
        vp.setPageTransformer(true, null);
        //给TabLayout和ViewPager关联起来
        tab_layout.setupWithViewPager(vp);
        tab_layout.setSmoothScrollingEnabled(false);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //初始化频道列表
        initChannelList();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears the highlight set when the drawer was opened. selectedPosition is 0 until
                // the drawer has been opened once.
                SijiFragment.this.channels.get(selectedPosition).select = false;
                //选中列表关闭
                if (mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
                int position = tab.getPosition();
                // Switches only when the tab differs from the page shown. Before switching, the
                // target page's arguments are rewritten, so going from tab 2 back to tab 0, for
                // example, sets page 0's isFirst to false and its messageNews to null.
                if(currentPosition!=position){
                    currentPosition=position;
                    channelFragments.get(position)
                            .getArguments().putBoolean("isFirst",false);
                    channelFragments.get(position)
                            .getArguments().putSerializable("messageNews",null);
                    vp.setCurrentItem(position, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    //----------------ButterKnife-------------------
    @OnClick(R.id.icon_category)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_category:
                showChannel();
                break;
        }
    }
    public void showChannel() {
        // Does nothing until a channel list has loaded. The tab index is used as the channel
        // index, which holds because setupChannels adds one tab per channel in list order.
        if (channels != null && channels.size() > 0) {
            if (mDrawerLayout.isDrawerOpen()) {
                mDrawerLayout.closeDrawer();
            } else {
                // Opening records the current tab and flags its channel, so the refreshed grid
                // highlights it.
                selectedPosition = tab_layout.getSelectedTabPosition();
                channels.get(selectedPosition).select = true;

                channelAdapter.notifyDataSetChanged();
                mDrawerLayout.openDrawerView();
            }
        }
    }
    //------------------------channelAdapter--------------------------
    private void initChannelList() {
        // Builds the blurred backdrop for the drawer and a 4-column grid over the shared channels
        // list, with spacing 40 between items, edges included.
        blurHelper = new BlurHelper(getActivity());
        blurHelper.setGroundglass(drawer, iv_cover_bg);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        channel_recyclerView.setLayoutManager(layoutManager);
        channelAdapter = new CoverChannelAdapter(channels);
        channelAdapter.setOnTabSelectListener(this);
        channel_recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 40, true));
        channel_recyclerView.setAdapter(channelAdapter);
    }
    @Override
    public void onCoverTabSelect(int tabIndex, int channelIndex) {
        //选中列表关闭
        if (mDrawerLayout.isDrawerOpen()) {
            mDrawerLayout.closeDrawer();
        }
        // The tab switch and flag updates wait 600 ms after the close request. Example: with the
        // drawer opened on tab 1, tapping channel 3 moves the tab bar to 3, sets selectedPosition
        // to 3 and clears channel 3's flag.
        tab_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed (and its fields unbound) in the meantime.
                if (destroyed) {
                    return;
                }
                tab_layout.setCurrentItem(tabIndex, false);
                selectedPosition = tabIndex;
                channels.get(channelIndex).select = false;
            }
        }, 600L);

    }

    //接收刷新数据，显示更新提示
    @Subscribe(tags = {@Tag("ContentFragment_SijiFragment_showPopuWindow")})
    public void showPopuWindow(RecyclerRefreshData<YSNews> refreshData){
        // Delegates with isRecommendAdv false, so the new items go in at position 0. Only events
        // posted under the tag string above reach this method.
        BaseQuickAdapter<YSNews, BaseViewHolder> adapter=refreshData.getAdapter();
        List<YSNews> newDatas=refreshData.getNewDatas();
        List<YSNews> oldDatas=refreshData.getOldDatas();
        ListRefreshHelper.listRefresh(tag,false,ll_update_item_nums,tv_update_item_nums,adapter,newDatas,oldDatas);

    }

    @Override
    public void onDestroyView() {
        // destroyed is set first so that pending delayed callbacks bail out. The bus is
        // unregistered before unbind nulls the fields its handler uses.
        destroyed=true;
        Logger.eHttp("onDestroyView===>"+this);
        RxBus.get().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }
}
