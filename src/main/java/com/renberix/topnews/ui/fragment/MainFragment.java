/*
 * Hosts the five-tab main screen: initData builds the tab fragments and entries and hands them to
 * a CommonTabLayout that swaps them in fl_content. Tabs 0 to 2 clear their red dot when chosen,
 * and tab 4 sends a logged-out user to LoginActivity and restores the previous tab. The fragment
 * listens on EventBus for OpenFragmentEvent, which opens a fragment, and HotPointEvent, which
 * shows or hides a tab dot, and on RxBus for the toTab tag; both buses are joined in initView and
 * left in onDestroyView. A push stored by setNotifyMessage opens as a detail page on the next
 * onStart.
 */
package com.renberix.topnews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Tag;
import com.renberix.topnews.R;
import com.renberix.topnews.constants.AppConstants;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.event.HotPointEvent;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.event.TabLoginEvent;
import com.renberix.topnews.model.PushVideoInfo;
import com.renberix.topnews.ui.fragment.fifth.YSFamousDoctorFragment;
import com.renberix.topnews.ui.fragment.first.HomeFragment;
import com.renberix.topnews.ui.fragment.four.MeFragment;
import com.renberix.topnews.ui.fragment.second.SijiFragment;
import com.renberix.topnews.ui.fragment.third.CustomDetailChildFragment;
import com.renberix.topnews.ui.fragment.third.FreeCustomFragment;
import com.renberix.topnews.ui.view.entity.TabEntity;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseMainFragment {
    private static final int TAB_LIMIT = 10;

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.comm_tab)
    CommonTabLayout commonTabLayout;
    /**
     * Pending push set by setNotifyMessage; toDetail clears it once it opens a page, so later
     * onStart calls do not open it again.
     */
    PushVideoInfo pushMessage;
    public CustomDetailChildFragment customDetailFragment;
    private FreeCustomFragment freeCustomFragment;

    private String[] tabTitles = {"推荐", "视频", "头条", "菜单", "我的"};
    private int[] tabIconsSelected = {R.drawable.jk_recommend_high, R.drawable.jk_video_high, R.drawable.jk_toutiao_high, R.drawable.jk_menu_high, R.drawable.jk_mine_high};
    private int[] tabIconsNormal = {R.drawable.jk_recommend_nor, R.drawable.jk_video_nor, R.drawable.jk_toutiao_nor, R.drawable.jk_menu_nor, R.drawable.jk_mine_nor};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Last tab accepted by the select handler or toTab; restored when the login tab is refused and
     * when updateLoginTab gets false.
     */
    int currentTabIndex = 0;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // A null or empty page URL leaves the message pending, so each onStart checks it again.
        if (pushMessage != null && pushMessage.getPageUrl() != null && !"".equals(pushMessage.getPageUrl())) {
            toDetail(pushMessage);
        }
    }

    /**
     * Builds a detail fragment from a push: an empty n_type becomes "1", and n_type "5" or "6"
     * with both a video URL and an image adds the video fields and a video title. An empty page
     * URL opens nothing and keeps pushMessage.
     */
    public void toDetail(PushVideoInfo pushMessage) {

        String url = pushMessage.getPageUrl();
        String videoUrl = pushMessage.getVideoUrl();
        String videoImage = pushMessage.getVideoImage();
        String deviceId = DeviceUtils.getInstance().getImei(_mActivity);
        String userId = UserDatabase.getInstance(_mActivity).getUserId();
        YSNewsDetailFragment newsFragment = YSNewsDetailFragment.newInstance();
        if (!"".equals(url)) {
            newsFragment.setTitle(!"".equals(url) ? "资讯详情" : "");
            if (TextUtils.isEmpty(pushMessage.getN_type())) {
                newsFragment.setN_type("1");
            } else {
                if ("5".equals(pushMessage.getN_type()) || "6".equals(pushMessage.getN_type())) {
                    if (!"".equals(videoUrl) && !"".equals(videoImage)) {
                        newsFragment.setTitle(!"".equals(videoUrl) ? "资讯视频" : "");
                        newsFragment.setVideoUrl(videoUrl);

                        newsFragment.setVideoImage(videoImage);
                    }
                }
                newsFragment.setN_type(pushMessage.getN_type());
            }
            // Appends the user and device ids as a json query; e.g. page "p", user "42", device
            // "d1" gives "p?json={userId:42,deviceId:d1}". The ids are inserted as they are,
            // without quotes or encoding.
            String compeloteUrl = url + "?json={userId:" + userId + ",deviceId:" + deviceId + "}";
            newsFragment.setUrl(compeloteUrl);
            newsFragment.setFromAuthor(false);
            // Calls the subscriber method directly instead of posting the event, so the detail
            // page starts right away.
            startBrother(new OpenFragmentEvent(newsFragment));
            this.pushMessage = null;
        }
    }

    public void setNotifyMessage(PushVideoInfo pushMessage) {
        this.pushMessage = pushMessage;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_home, null);
    }


    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, rootView);
        // Both buses are joined per view; onDestroyView leaves both, so a rebuilt view registers
        // only once.
        EventBus.getDefault().register(this);
        RxBus.get().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This order defines the tab positions. updateTabRedPoint expects the Home, Video and
        // Doctor fragments at 0, 1 and 2. A view built again runs this again, so both lists start
        // empty.
        fragments.clear();
        tabEntities.clear();
        fragments.add(HomeFragment.newInstance());
        fragments.add(YSVideoFragment.newInstance());
        fragments.add(YSFamousDoctorFragment.newInstance());
        fragments.add(SijiFragment.newInstance());
        fragments.add(MeFragment.newInstance());

        // Titles and both icon arrays are indexed together, so all three need the same length, and
        // it must match the five fragments added above.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsSelected[i], tabIconsNormal[i]));
        }

        // The tab layout takes the fragment list and shows the fragment at the selected position
        // inside fl_content.
        commonTabLayout.setTabData(tabEntities, getActivity(), R.id.fl_content, fragments);
        commonTabLayout.setCurrentTab(0);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tabs 0 to 2 clear their red dot, tab 3 calls refreshThirdTab, and tab 4 needs a
                // login.
                switch (position) {
                    case 0:
                        updateTabRedPoint(position, false);
                        break;
                    case 1:
                        updateTabRedPoint(position, false);
                        break;
                    case 2:
                        updateTabRedPoint(position, false);
                        break;
                    case 3:
                        refreshThirdTab(true);
                        break;
                    case 4:
                        // Without a login the selection is put back on currentTabIndex,
                        // LoginActivity is started with request code 1343, and the early return
                        // leaves currentTabIndex unchanged; with a login a FragmentEvent tagged
                        // MAIN is posted.
                        if (!UserDatabase.getInstance(_mActivity).isLogin()) {
                            commonTabLayout.setCurrentTab(currentTabIndex);
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivityForResult(intent, 1343);
                            return;
                        } else {
                            FragmentEvent fragmentEvent = new FragmentEvent("MAIN");
                            EventBus.getDefault().post(fragmentEvent);
                            break;
                        }
                }
                // Reached for every tab except a refused tab 4, so currentTabIndex names the last
                // tab actually accepted here.
                currentTabIndex = position;
                commonTabLayout.setCurrentTab(currentTabIndex);
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting tabs 0 to 2 clears their dot again; tabs 3 and 4 do nothing.
                switch (position) {
                    case 0:
                        updateTabRedPoint(position, false);
                        break;
                    case 1:
                        updateTabRedPoint(position, false);
                        break;
                    case 2:
                        updateTabRedPoint(position, false);
                        break;
                }
            }
        });
    }

    /**
     * Shows or hides one tab's dot on the UI thread; DealHotPoint routes HotPointEvent values
     * here.
     */
    private void setTabDot(final int index, final boolean isShow) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    commonTabLayout.showDot(index);
                } else {
                    commonTabLayout.hideMsg(index);
                }
            }
        });
    }

    /**
     * A true isShow only shows the dot. False hides it and, for tabs 0 to 2 (tab 0 only while
     * isHomeRefreshing is set), resets that tab's refreshing flag, stores the current time under a
     * per-tab preference key and posts HotPointEvent(index, false), which this fragment's own
     * DealHotPoint also receives.
     */
    private void updateTabRedPoint(final int index, final boolean isShow) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    commonTabLayout.showDot(index);
                } else {
                    long longtime = Calendar.getInstance().getTimeInMillis();
                    // Comparing strings gives the same result as index == 0; e.g. index 1 gives
                    // "1" and goes to the second branch.
                    if ("0".equals("" + index)) {
                        if (AppConstants.isHomeRefreshing) {
                            // The fixed list positions rely on the order set in initData; the
                            // instanceof checks skip the work if another fragment sits there.
                            Fragment fragment = fragments.get(0);
                            if (fragment instanceof HomeFragment) {
                                // freshRedPoint is called only when the network is unavailable and
                                // the tab was marked refreshing.
                                if (!AppConstants.isNetworkAvailable) {
                                    if (AppConstants.isHomeRefreshing) {
                                        ((HomeFragment) fragment).freshRedPoint();
                                    }
                                }
                                EventBus.getDefault().post(new HotPointEvent(0, false));
                                AppConstants.isHomeRefreshing = false;
                                SharedPrefsUtils.setStringSharePre(MainFragment.this.getContext(), "HOT_DOT_HOME", "" + longtime);
                            }
                        }
                    } else if ("1".equals("" + index)) {
                        Fragment fragment = fragments.get(1);
                        if (fragment instanceof YSVideoFragment) {
                            if (!AppConstants.isNetworkAvailable) {
                                if (AppConstants.isVideoRefreshing) {
                                    ((YSVideoFragment) fragment).freshRedPoint();
                                }
                            }
                            EventBus.getDefault().post(new HotPointEvent(1, false));
                            SharedPrefsUtils.setStringSharePre(MainFragment.this.getContext(), "HOT_DOT_VIDEO", "" + longtime);
                            AppConstants.isVideoRefreshing = false;

                        }
                    } else if ("2".equals("" + index)) {
                        Fragment fragment = fragments.get(2);
                        if (fragment instanceof YSFamousDoctorFragment) {
                            if (!AppConstants.isNetworkAvailable && AppConstants.isDoctorRefreshing) {
                                ((YSFamousDoctorFragment) fragment).freshRedPoint();
                            }
                            EventBus.getDefault().post(new HotPointEvent(2, false));
                            SharedPrefsUtils.setStringSharePre(MainFragment.this.getContext(), "HOT_DOT_DOCTOR", "" + longtime);
                            AppConstants.isDoctorRefreshing = false;

                        }
                    }
                    // Runs for any index on the false path, including tabs 3 and 4 and tab 0 when
                    // no refresh is flagged.
                    commonTabLayout.hideMsg(index);
                }
            }
        });
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    public String getMobcTag() {
        return "MainFragment";
    }

    /**
     * Subscriber for OpenFragmentEvent, also called directly by toDetail; it starts the event's
     * fragment.
     */
    @Subscribe
    public void startBrother(OpenFragmentEvent event) {
        start(event.fragment);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        RxBus.get().unregister(this);
        super.onDestroyView();
    }


    /**
     * Tab 2 goes to refreshThirdTab, tabs 0 and 4 to updateLoginTab, and tabs 1 and 3 do nothing.
     */
    public void setTabLoginData(boolean isLogin) {
        int currentTab = commonTabLayout.getCurrentTab();
        if (currentTab == 2) {
            refreshThirdTab(isLogin);
        } else if (currentTab == 4 || currentTab == 0) {
            updateLoginTab(isLogin);
        }
    }

    /**
     * A login jumps to tab 4 and a logout returns to currentTabIndex; either way a TabLoginEvent
     * carrying true is posted.
     */
    private void updateLoginTab(boolean isLogin) {
        if (isLogin) {
            commonTabLayout.setCurrentTab(4);
        } else {
            commonTabLayout.setCurrentTab(currentTabIndex);
        }
        EventBus.getDefault().post(new TabLoginEvent(true));
    }

    private void refreshThirdTab(final boolean isLogin) {
    }

    /**
     * RxBus subscriber for the toTab tag: the Integer is the tab position, and it is stored as
     * currentTabIndex so a refused login tab later returns here.
     */
    @com.hwangjr.rxbus.annotation.Subscribe(tags = @Tag("toTab"))
    public void toTab(Integer toTab) {
        commonTabLayout.setCurrentTab(toTab);
        currentTabIndex = toTab;

    }

    /**
     * EventBus subscriber that moves to the UI thread and passes the event's index and showDot to
     * setTabDot.
     */
    @Subscribe
    public void DealHotPoint(final HotPointEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = event.index;
                boolean isShowDot = event.showDot;
                setTabDot(index, isShowDot);
            }
        });
    }
}
