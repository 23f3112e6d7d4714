/*
 * Builds the home screen from the startup JSON cached under "SP_SPLASH_DATA". It creates one
 * news-list page and one tab per channel, joins them in a ViewPager with a scrollable tab bar, and
 * adds a vertical drawer that shows the same channels in a 4-column grid. Callbacks from the
 * channel dialog reorder, add or remove channels and keep selectedChannels and fragments in the
 * same order. On dismiss, the dialog refreshes the pager and saves both channel lists as JSON. If
 * the cached data is unusable, a no-network view appears, and its refresh posts a request whose
 * response goes through the same handleSplashData path.
 */
package com.renberix.topnews.ui.fragment.first;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.listener.BaseItemListener;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.model.channel.YSChannel;
import com.renberix.topnews.model.splash.AppVersionRequestVo;
import com.renberix.topnews.model.splash.SplashOutVo;
import com.renberix.topnews.model.update.UpdateDialogHelper;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.receiver.DownloadReceiver;
import com.renberix.topnews.theme.colorUi.util.ThemePrefs;
import com.renberix.topnews.ui.adapter.ChannelPagerAdapter;
import com.renberix.topnews.ui.adapter.CoverChannelAdapter;
import com.renberix.topnews.ui.fragment.BaseMainFragment;
import com.renberix.topnews.ui.fragment.YSNewsListFragment;
import com.renberix.topnews.ui.fragment.channel.ChannelDialogFragment;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.blur.BlurHelper;
import com.renberix.topnews.widget.GridSpacingItemDecoration;
import com.renberix.topnews.widget.VerticalDrawerLayout;
import com.renberix.topnews.widget.network.NetworkStateView;
import com.renberix.topnews.widget.searchmlist.SearchFragment;
import com.renberix.topnews.widget.tab.ColorTrackTabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：首页领域Fragment
 */
public class HomeFragment extends BaseMainFragment implements BaseItemListener, CoverChannelAdapter.OnCoverTabSelectListener {

    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.drawer)
    RelativeLayout drawer;//侧滑的View

    /**
     * Its slide offset drives the rotation of iconCategory, and the tab and grid handlers close it
     * before switching pages.
     */
    @BindView(R.id.vertical_layout)
    VerticalDrawerLayout mDrawerLayout;//竖向侧滑动画
    @BindView(R.id.ll_search)
    View ll_search;//搜索布局
    @BindView(R.id.icon_category)
    ImageView iconCategory;//导航栏的branch图标

    @BindView(R.id.tab)
    ColorTrackTabLayout tab_layout;//tab
    @BindView(R.id.vp)
    ViewPager vp;//页面
    @BindView(R.id.net_state)
    NetworkStateView net_state;

    private ChannelPagerAdapter pagerAdapter;
    private CoverChannelAdapter channelAdapter;

    /**
     * Parallel to fragments: index i in both lists is the same channel. The build loop,
     * onItemMove, onMoveToMyChannel and onMoveToOtherChannel each change both lists at the same
     * positions.
     */
    private List<YSChannel> selectedChannels = new ArrayList<>();
    private List<YSChannel> unselectedChannels = new ArrayList<>();
    @BindView(R.id.channel_recyclerView)
    RecyclerView channel_recyclerView;

    private Gson gson = new Gson();
    private BlurHelper groundGlassHelper;
    @BindView(R.id.iv_cover_bg)
    ImageView iv_cover_bg;

    /**
     * Position of the channel whose select flag is set while the drawer is open. showChannel sets
     * it, onCoverTabSelect updates it, and onTabSelected clears the flag at this position.
     */
    private int currentTabIndex;
    /**
     * Only its length is read, to set the offscreen page limit.
     */
    private String[] channelNames;
    private List<BaseFragment> fragments;
    /**
     * Holds the last parsed startup data. A null json in handleSplashData leaves the earlier value
     * in place.
     */
    SplashOutVo splashData;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        return view;
    }

    @Override
    protected void initView(View view) {

        ButterKnife.bind(this, rootView);

        ll_search.setVisibility(View.VISIBLE);
        //--设置头像靠左
        ViewGroup.LayoutParams lp = iv_head_img.getLayoutParams();
        // The cast assumes the image's parent is a RelativeLayout; any other parent would throw
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iv_head_img.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Falls back to an empty string when nothing has been cached yet.
        String lastSplashData = SharedPrefsUtils.getStringSharePre(getActivity(), "SP_SPLASH_DATA", "");
        handleSplashData(lastSplashData);
    }

    private void handleSplashData(String json) {
        if (json != null) {
            splashData = JsonUtils.json2ObjectNoAES(json, SplashOutVo.class);
        }

        fragments = new ArrayList<>();
        // The result code is compared as the string "true", so any other value, or a null
        // splashData, takes the no-network branch.
        if (splashData != null && "true".equals(splashData.getResultcode())) {

            //获取我的频道,以及其他频道
            selectedChannels = splashData.getCategorylist();
            if (selectedChannels != null && selectedChannels.size() > 0) {
                // Fills the other list with new YSChannel objects that copy only the name, fixed
                // flag and id, so changes to these copies leave the selected entries untouched.
                unselectedChannels = new ArrayList<>();
                int len = selectedChannels.size();
                for (int i = 0; i < len; i++) {
                    YSChannel copy = new YSChannel();
                    copy.category_name = selectedChannels.get(i).category_name;
                    copy.isFixed = selectedChannels.get(i).isFixed;
                    copy.category_id = selectedChannels.get(i).category_id;
                    unselectedChannels.add(copy);
                }
            }

            if (selectedChannels != null && selectedChannels.size() > 0) {
                // The pages, tabs and channelNames are built in list order, so tab position, page
                // position and channel index all match.
                channelNames = new String[selectedChannels.size()];
                for (int i = 0; i < channelNames.length; i++) {
                    YSChannel channel = selectedChannels.get(i);

                    channelNames[i] = channel.category_name;

                    YSNewsListFragment fragment = YSNewsListFragment.newInstance();
                    fragment.setFromShowHotFragment(true);
                    fragment.setFromHome(true);

                    // Only the first page hides the float button; the other pages keep the
                    // fragment's default.
                    if (i == 0) {
                        //--首个频道固定，并显示轮播图和消息
                        selectedChannels.get(i).isFixed = true;
                        fragment.setBannerList(splashData.banner != null ?
                                splashData.banner : null);
                        fragment.setMessageNews(splashData.getMessageNews());
                        fragment.setShowFloatButton(false);
                    }

                    fragment.setUrl_fresh("https://api.example/health-mobile-web/health/articleNews/findUpArticleNews");
                    fragment.setUrl_load_more("https://api.example/health-mobile-web/health/articleNews/findArticleNews");

                    Bundle bundle = new Bundle();
                    bundle.putString("category_uuid", channel.category_id);//栏目id
                    bundle.putString("n_type", "1");
                    // Every page built here takes rowNumId from the message news; pages added
                    // later through onMoveToMyChannel use "0" instead.
                    bundle.putString("rowNumId", splashData.getMessageNews().rowNumId);
                    fragment.setArguments(bundle);

                    fragments.add(fragment);

                    tab_layout.addTab(tab_layout.newTab().setText(selectedChannels.get(i).category_name));
                }

                pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, selectedChannels);
                vp.setAdapter(pagerAdapter);
                // 限制页面数量
                vp.setOffscreenPageLimit(channelNames.length);
                // 标签条的最小宽度加上频道图标的宽度
                tab_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup slidingTabStrip = (ViewGroup) tab_layout.getChildAt(0);
                        slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth()
                                + iconCategory.getMeasuredWidth());
                    }
                });

                tab_layout.setupWithViewPager(vp);
                tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);

                initChannelView();
            }
        } else {
            net_state.setVisibility(View.VISIBLE);
            net_state.showNoNetwork();
        }

        // Runs after either branch with whatever splashData holds, including null when nothing was
        // parsed.
        UpdateDialogHelper.showUpdateDialog(activity, splashData,false);
    }

    @Override
    protected void initListeners() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //--设置当前的位置的状态
                selectedChannels.get(currentTabIndex).select = false;

                if (mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }

                // The false argument switches pages without a smooth scroll.
                vp.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mDrawerLayout.setDrawerListener(new VerticalDrawerLayout.OnDrawerSlideListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Maps the offset to degrees: a half-open drawer (0.5) turns the icon 90 degrees,
                // and a fully open one turns it 180 degrees.
                iconCategory.setRotation(180 * slideOffset);
            }
        });

        net_state.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes through requestHomeData, whose response comes back through requestCallback.
                requestHomeData();
            }
        });
    }

    @Override
    public String getMobcTag() {
        return "HomeFragment";
    }

    @OnClick({R.id.ll_search, R.id.icon_category, R.id.et_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_category:
                showChannel();
                break;
            case R.id.ll_search:
            case R.id.et_search:
                // Search is opened by whatever handles OpenFragmentEvent on the default bus, not
                // by this fragment.
                EventBus.getDefault().post(new OpenFragmentEvent(SearchFragment.newInstance()));
                break;
        }
    }

    public void showChannelDialog() {
        // Registers this fragment as the listener, so the dialog's edits arrive through
        // onItemMove, onMoveToMyChannel and onMoveToOtherChannel while the dialog is showing.
        ChannelDialogFragment fragment = ChannelDialogFragment.newInstance(selectedChannels, unselectedChannels);
        fragment.setOnChannelListener(this);
        fragment.show(getChildFragmentManager(), "CHANNEL");
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //--关闭之后，重新装配Fragment内容

                //--设置个数
                vp.setOffscreenPageLimit(selectedChannels.size());
                pagerAdapter.notifyDataSetChanged();
                tab_layout.setCurrentItem(tab_layout.getSelectedTabPosition());
                // 标签条的最小宽度加上频道图标的宽度
                ViewGroup slidingTabStrip = (ViewGroup) tab_layout.getChildAt(0);
                // Clears the old minimum so that the new measurement reflects only the current
                // tabs.
                slidingTabStrip.setMinimumWidth(0);
                //重新测量宽度
                slidingTabStrip.measure(0, 0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth()
                        + iconCategory.getMeasuredWidth());
                // Saves both lists as Gson JSON under these theme-preference keys.
                ThemePrefs.setString("explore_title_selected", gson.toJson(selectedChannels));
                ThemePrefs.setString("explore_title_unselected", gson.toJson(unselectedChannels));
            }
        });
    }

    private void initChannelView() {

        groundGlassHelper = new BlurHelper(getActivity());
        groundGlassHelper.setGroundglass(drawer, iv_cover_bg);

        // Four columns, which the spacing decoration below also uses.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        channel_recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same selectedChannels list, so the select flags set elsewhere
        // appear after notifyDataSetChanged.
        channelAdapter = new CoverChannelAdapter(selectedChannels);
        channelAdapter.setOnTabSelectListener(this);
        channel_recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 50, true));
        channel_recyclerView.setAdapter(channelAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // Both lists move together so that tab position still finds the right page and channel.
        moveItem(selectedChannels, starPos, endPos);
        moveItem(fragments, starPos, endPos);
    }

    public void freshRedPoint() {
        int currentItem = tab_layout.getSelectedTabPosition();
        // Uses the tab position as an index into fragments, which relies on the two staying in the
        // same order.
        BaseFragment currentFragment = fragments.get(currentItem);
        if (currentFragment instanceof YSNewsListFragment) {
            YSNewsListFragment listFragment = (YSNewsListFragment) currentFragment;
            listFragment.freshDotEvent();
        }
    }

    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        // The channel leaves the other list at starPos and enters the selected list at endPos; the
        // new page goes in at the same endPos so the lists stay parallel.
        YSChannel newChannel = unselectedChannels.remove(starPos);
        selectedChannels.add(endPos, newChannel);
        //--为新频道创建fragment,并刷新页面
        YSNewsListFragment fragment = YSNewsListFragment.newInstance();
        fragment.setFromShowHotFragment(true);
        fragment.setFromHome(true);

        Bundle b = new Bundle();
        b.putString("category_uuid", newChannel.category_id);
        b.putString("n_type", "1");
        b.putString("rowNumId", "0");
        fragment.setArguments(b);

        fragments.add(endPos, fragment);
        // Only the pager adapter is notified; the drawer grid reads the changed list the next time
        // it is redrawn.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        YSChannel channel = selectedChannels.remove(starPos);
        unselectedChannels.add(endPos, channel);
        // The drawer's mark (currentTabIndex) stays on its channel: a channel removed at or before
        // it moves it down one, and the removed one takes no mark along.
        channel.select = false;
        if (currentTabIndex >= starPos) {
            currentTabIndex--;
        }

        // Removes the page at the same index as the channel so the lists stay parallel.
        fragments.remove(starPos);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Removes and then inserts at the target index. For example, [A,B,C,D] with starPos 0 and
     * endPos 2 becomes [B,C,D] and then [B,C,A,D].
     */
    private void moveItem(List list, int starPos, int endPos) {
        Object o = list.get(starPos);
        list.remove(starPos);
        list.add(endPos, o);
    }

    private void startSplashDownload(Activity activity, SplashOutVo splashOutVo) {
        SharedPrefsUtils.setStringSharePre(activity, "download", "0");
        DownloadReceiver.startDownLoad(activity, splashOutVo);
    }

    @Override
    public void onCoverTabSelect(final int adapterPosition, final int channelsIndex) {
        if (mDrawerLayout.isDrawerOpen()) {
            mDrawerLayout.closeDrawer();
        }

        // The tab change and flag reset run 600 ms after the drawer close is requested. They
        // update currentTabIndex to the chosen position and clear the flag on the tapped channel.
        tab_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tab_layout.setCurrentItem(adapterPosition, false);
                currentTabIndex = adapterPosition;
                selectedChannels.get(channelsIndex).select = false;
            }
        }, 600);

    }

    public void showChannel() {
        // Guards the get below, which would fail on an empty list; an empty list means no channel
        // data was loaded.
        if (selectedChannels == null || selectedChannels.size() <= 0) {
            return;
        }
        if (mDrawerLayout.isDrawerOpen()) {
            mDrawerLayout.closeDrawer();
        } else {
            // getSelectedTabPosition returns -1 when no tab is selected, which would make the get
            // below fail.
            currentTabIndex = tab_layout.getSelectedTabPosition();
            selectedChannels.get(currentTabIndex).select = true;
            channelAdapter.notifyDataSetChanged();
            mDrawerLayout.openDrawerView();
        }
    }

    //network-start:
    protected HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            net_state.showSuccess();
            handleSplashData(response);
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable throwable) {
            net_state.showError();
        }
    };

    private void requestHomeData() {
        // Shows the loading state before the post; the callback then replaces it with the success
        // or error state.
        net_state.showLoading();

        AppVersionRequestVo appVersionRequestVo = new AppVersionRequestVo();
        HttpClient.startPost(activity, JsonUtils.objectToJsonNoAES(appVersionRequestVo), "https://api.example/health-mobile-web/health/index/index", requestCallback);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }
    //network-end;
}
