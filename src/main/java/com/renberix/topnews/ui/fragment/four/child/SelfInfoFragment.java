/*
 * Shows the user's own records in a four-tab pager. onCreateView inflates and binds the layout,
 * registers on RxBus, and calls setupViews. setupViews builds one child list per tab title, gives
 * each its endpoints and the current user id, then opens the tab passed to newInstance. The first
 * three children are YSSelfNewsListFragment and the fourth is MyFocusFragment, and refreshFocus
 * depends on that order when it casts by index. A tagged RxBus event reloads all four lists.
 * onDestroyView posts a FragmentEvent on EventBus and undoes the RxBus registration made in
 * onCreateView.
 */
package com.renberix.topnews.ui.fragment.four.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.renberix.topnews.R;
import com.renberix.topnews.constants.AppConstants;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.ui.adapter.TitlePagerAdapter;
import com.renberix.topnews.ui.fragment.BaseBackFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelfInfoFragment extends BaseBackFragment {

    @BindView(R.id.tab)
    TabLayout tab_layout;

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.tv_title)
    TextView titleName;

    public static final String TAG = SelfInfoFragment.class.getSimpleName();
    /**
     * The tab to open on, read in onCreate from the arguments that newInstance fills, so each
     * instance keeps its own and a recreated one gets it back.
     */
    private int initialTabIndex;

    /**
     * The length of this array sets how many children, tabs and offscreen pages there are. Its
     * order must match the index checks in setupViews and the casts in refreshFocus.
     */
    private String[] tabTitles = new String[]{"阅读","分享","收藏","关注"};
    private String[] channelIds = new String[]{"__all__", "video", "news_hot", "news_society"};

    /**
     * The tab index goes into the arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static SelfInfoFragment newInstance(int tabIndex) {
        SelfInfoFragment fragment = new SelfInfoFragment();
        Bundle args = new Bundle();
        args.putInt("initialTabIndex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, so a fragment built without newInstance opens
            // on the first tab.
            initialTabIndex = getArguments().getInt("initialTabIndex");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_info, container, false);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so each view lifetime
        // registers exactly once.
        RxBus.get().register(this);
        setupViews(view);
        return view;
    }

    @Override
    public String getMobcTag() {
        return "SelfInfoFragment";
    }

    private void setupViews(View rootView) {
        titleName.setText("我的足迹");
        fragments = new ArrayList<BaseFragment>();
        for(int i=0;i<tabTitles.length;i++){
            // Index 3 becomes the follow list. Indices 0 to 2 become news lists with their own
            // endpoints, and only 0 and 1 also get a request code through setmFrom.
            if(i==3){
                MyFocusFragment fragment = new MyFocusFragment();
                fragment.setUrl_fresh("https://www.news.example/health-mobile-web/authorFollow/mobile/getAuthorFollowList");
                fragment.setUrl_load_more("https://www.news.example/health-mobile-web/authorFollow/mobile/getAuthorFollowList");
                fragment.setUsrid(UserDatabase.getInstance(getContext()).getUserId());
                fragments.add(fragment);
            }else {
                YSSelfNewsListFragment fragment = new YSSelfNewsListFragment();
                Bundle bundle = new Bundle();
                if(i==0){
                    fragment.setmFrom(AppConstants.requestCodeLogin);
                    fragment.setUrl_load_more("https://www.news.example/health-mobile-web/articleRead/mobile/getArticleReadList");
                    fragment.setUrl_fresh("https://www.news.example/health-mobile-web/articleRead/mobile/getArticleReadList");
                }else if(i==1){
                    fragment.setmFrom(AppConstants.requestCodeShare);
                    fragment.setUrl_load_more("https://www.news.example/health-mobile-web/articleShare/mobile/getArticleShareList");
                    fragment.setUrl_fresh("https://www.news.example/health-mobile-web/articleShare/mobile/getArticleShareList");
                }else if(i==2){
                    fragment.setUrl_load_more("https://www.news.example/health-mobile-web/articleCollect/mobile/getArticleCollectList");
                    fragment.setUrl_fresh("https://www.news.example/health-mobile-web/articleCollect/mobile/getArticleCollectList");
                }else{
                    fragment.setUrl_load_more("https://www.news.example/health-mobile-web/articleCollect/mobile/getArticleCollectList");
                    fragment.setUrl_fresh("https://www.news.example/health-mobile-web/articleCollect/mobile/getArticleCollectList");
                }
                // The user id is read once while the view is built, so a child keeps this id until
                // the view is created again.
                fragment.setUsrid(UserDatabase.getInstance(getContext()).getUserId());
                // Paging starts from "0", passed as a string.
                fragment.setPagenum("0");
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        // The adapter receives the same list the field holds, so positions in refreshFocus match
        // the pages.
        vp.setAdapter(new TitlePagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        // The limit equals the tab count (4 pages), so every page stays alive once it has been
        // created and keeps its loaded list while the user switches tabs.
        vp.setOffscreenPageLimit(tabTitles.length);
        for (int i = 0; i < tabTitles.length; i++) {
            tab_layout.addTab(tab_layout.newTab().setText(tabTitles[i]));
        }
        tab_layout.setupWithViewPager(vp);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // This runs after the adapter is set, so ViewPager can clamp an index outside 0 to 3 to a
        // valid page.
        vp.setCurrentItem(initialTabIndex);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        loadData();
    }

    protected void loadData() {
    }

    /**
     * Filled by setupViews each time the view is created and read by refreshFocus. It is null
     * before the first onCreateView.
     */
    List<BaseFragment> fragments;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            mActivity.onBackPressed();
            break;
        }
    }

    /**
     * Runs when a Boolean is posted under this tag. A false value does nothing, and a true value
     * makes each of the four children request its data again.
     */
    @Subscribe(
            tags = {
                    @Tag("fromSelfFocusDetailFragmentToFresh")
            }
    )
    public void refreshFocus(Boolean isRefreshFocus){
        if(isRefreshFocus){
            ((YSSelfNewsListFragment) fragments.get(0)).reStartRequstData();
            ((YSSelfNewsListFragment) fragments.get(1)).reStartRequstData();
            ((YSSelfNewsListFragment) fragments.get(2)).reStartRequstData();
            ((MyFocusFragment) fragments.get(3)).reStartRequstData();
        }
    }
    @Override
    public void onDestroyView() {
        // The event is posted before the RxBus unregister and the super call, so listeners learn
        // of the teardown while this fragment is still registered.
        FragmentEvent fragmentEvent = new FragmentEvent("selfInfo");
        EventBus.getDefault().post(fragmentEvent);
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

}
