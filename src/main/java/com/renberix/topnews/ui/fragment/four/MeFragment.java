/*
 * Builds the "me" tab. initView binds the views and registers this fragment on EventBus. initData
 * then fills in the version, the theme switch and the user info, and initListeners attaches the
 * switch listener only after that. refreshUserInfo is the one place that reads the stored login
 * and today's coin record; it runs at start, after logout and whenever a FragmentEvent or
 * TabLoginEvent arrives, and it keeps coinSigned and coinNum for the coin screen. Every tap that
 * opens a screen is posted as an OpenFragmentEvent rather than started here.
 */
package com.renberix.topnews.ui.fragment.four;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.renberix.topnews.R;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.event.OpenFragmentEvent;
import com.renberix.topnews.event.TabLoginEvent;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.theme.colorUi.util.ThemePrefs;
import com.renberix.topnews.ui.fragment.BaseMainFragment;
import com.renberix.topnews.ui.fragment.four.child.SelfInfoFragment;
import com.renberix.topnews.ui.fragment.four.child.VersionDetailFragment;
import com.renberix.topnews.ui.fragment.third.FreeCustomFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功    能：我的
 * Shows the logged-in user and opens the user's screens: the footprints, the wallet, the red
 * packets, free customization, feedback, the version notes and the share page. It also switches
 * between the light and night themes and logs out.
 */
public class MeFragment extends BaseMainFragment {

    @BindView(R.id.ll_back)
    RelativeLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;//用户名
    @BindView(R.id.tv_coin_status)
    TextView tv_coin_status;//金币红包今日是否已领
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.switch_theme)
    SwitchCompat switch_theme;//夜间模式

    /** "true" when today's gold-coin red packet has been taken, with its coins in coinNum. */
    private String coinSigned = "false";
    /**
     * Both fields hold what the last refreshUserInfo found. They are handed unchanged to
     * RedPackageFragment.newInstance when rl_coin is tapped.
     */
    private String coinNum = "0";

    /**
     * The arguments bundle stays empty; nothing in this class reads it.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView. greenrobot EventBus throws if the same
        // subscriber is registered twice, so a view built again after it was destroyed relies on
        // that pairing.
        EventBus.getDefault().register(this);
        tv_title.setText("我的");
        // INVISIBLE hides the back button but keeps the space it takes in the layout.
        ll_back.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tv_version.setText(DeviceUtils.getVersionName(_mActivity));
        // Set before the listener is attached, so showing the stored theme recreates nothing.
        switch_theme.setChecked(ThemePrefs.getInt("theme", 1) != 1);
        refreshUserInfo();
    }

    @Override
    protected void initListeners() {
        // The listener fires on every change of the checked state, so any setChecked call made
        // after this point writes the preference and recreates the activity.
        switch_theme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 1 is the light theme that BaseActivity.initTheme picks; 0 is night. The
                // activity is recreated to apply it.
                ThemePrefs.setInt("theme", isChecked ? 0 : 1);
                _mActivity.recreate();
            }
        });
    }

    @Override
    public String getMobcTag() {
        return "MeFragment";
    }

    /**
     * Shows the stored login's user name and whether today's gold-coin red packet is taken.
     * RedPackageFragment keeps that under the user id as "userId,opNum,yyyy-MM-dd HH:mm:ss".
     */
    private void refreshUserInfo() {
        // readObject gives null when no login is stored. Then, as when the user name is null, the
        // name reads 未登录.
        UserRegisterResponseVo loginInfo = (UserRegisterResponseVo) FileObjectUtils.readObject(_mActivity, "loginInfo");
        tv_name.setText(loginInfo != null && loginInfo.getUserName() != null ? loginInfo.getUserName() : "未登录");

        String userId = UserDatabase.getInstance(_mActivity).getUserId();
        // With the empty default, the split yields one empty element, so a missing record falls to
        // the else branch. A record such as u7,20,<a time today> splits into three parts and shows
        // 今日已领20金币; any other number of parts counts as not taken.
        String[] record = SharedPrefsUtils.getStringSharePre(_mActivity, userId, "").split(",");
        if (record.length == 3 && RedPackageFragment.IsToday(record[2])) {
            coinSigned = "true";
            coinNum = record[1];
            tv_coin_status.setText("今日已领" + coinNum + "金币");
        } else {
            coinSigned = "false";
            coinNum = "0";
            tv_coin_status.setText("今日未领取");
        }
    }

    @OnClick({R.id.tv_read, R.id.tv_share, R.id.tv_collect, R.id.tv_follow, R.id.rl_wallet,
            R.id.rl_red_package, R.id.rl_coin, R.id.rl_custom, R.id.rl_feedback, R.id.rl_version,
            R.id.rl_share_app, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_read:
                // The four counters each open SelfInfoFragment with their own index, 0 to 3 in the
                // order tv_read, tv_share, tv_collect, tv_follow.
                open(SelfInfoFragment.newInstance(0));
                break;
            case R.id.tv_share:
                open(SelfInfoFragment.newInstance(1));
                break;
            case R.id.tv_collect:
                open(SelfInfoFragment.newInstance(2));
                break;
            case R.id.tv_follow:
                open(SelfInfoFragment.newInstance(3));
                break;
            case R.id.rl_wallet:
                open(MyWalletFragment.newInstance());
                break;
            case R.id.rl_red_package:
                open(MyRedPackageFragment.newInstance());
                break;
            case R.id.rl_coin:
                // Passes the values from the last refresh. After a claim on the coin screen, they
                // change only once a FragmentEvent or TabLoginEvent makes this page refresh again.
                open(RedPackageFragment.newInstance(coinSigned, coinNum));
                break;
            case R.id.rl_custom:
                open(FreeCustomFragment.newInstance());
                break;
            case R.id.rl_feedback:
                open(FeedBackFragment.newInstance());
                break;
            case R.id.rl_version:
                open(VersionDetailFragment.newInstance());
                break;
            case R.id.rl_share_app:
                open(ShareDetailFragment.newInstance());
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * Navigation is left to whichever subscriber handles OpenFragmentEvent; this fragment never
     * starts a screen itself.
     */
    private void open(SupportFragment fragment) {
        EventBus.getDefault().post(new OpenFragmentEvent(fragment));
    }

    /**
     * Clears the login as SplashActivity's clearUserData does, tells the custom page and its cache,
     * and goes back to the first tab.
     */
    private void logout() {
        // The flag and the stored login are cleared before the RxBus posts, so a subscriber that
        // reads them already sees the logged-out state.
        SharedPrefsUtils.setBoolSharePre(_mActivity, "isLogined", false);
        FileObjectUtils.deleteObject(_mActivity, "loginInfo");
        RxBus.get().post("quitLogin", "");
        RxBus.get().post("clear_custom_catch", true);
        RxBus.get().post("toTab", 0);
        // Runs last, after loginInfo is deleted, so the name turns to 未登录. The coin line still
        // follows whatever user id UserDatabase returns.
        refreshUserInfo();
    }

    /**
     * The user's screens post these ("MAIN", "mywallet", "redpackage", "myred2", "selfInfo",
     * "webView") when what this page shows may have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentEvent(FragmentEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabLoginEvent(TabLoginEvent event) {
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops an event from running refreshUserInfo after the bound views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
