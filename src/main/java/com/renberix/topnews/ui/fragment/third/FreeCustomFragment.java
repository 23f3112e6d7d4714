/*
 * Lets a logged-in user choose gender, an age range, one or more concern types and a located
 * address, submit them as a customization, and show the resulting news in two child tab pages.
 * initView binds the views and registers on RxBus. initData builds the pages and the location
 * client. onLazyLoad runs startRequestData, whose getMade response switches between the "no
 * customization" and "customized" panels and hands data to page 0. Widget listeners keep sex, age,
 * selectedTypes and address current, and tv_submit reads them to post addMade. RxBus events adjust
 * the status view and panels or clear page 0's data, and onDestroyView unregisters and releases
 * the location client.
 */
package com.renberix.topnews.ui.fragment.third;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseApplication;
import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.listener.NoDoubleClickListener;
import com.renberix.topnews.model.YSNews;
import com.renberix.topnews.model.custombean.CustomLabelOutVO;
import com.renberix.topnews.model.custombean.CustomLabelInVO;
import com.renberix.topnews.model.custombean.MadeAddRequest;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.adapter.TitlePagerAdapter;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.umeng.LoginActivity;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.TextFormatUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

import java.util.ArrayList;
import java.util.List;

public class FreeCustomFragment extends BaseBackFragment {


    /* 定义相关属性 **/
    @BindView(R.id.tv_title)
    TextView titleName;
    /* 定制tab **/
    @BindView(R.id.tab)
    TabLayout tab_layout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /** 没有定制棉数据 */
    @BindView(R.id.ll_no_customized)
    View ll_no_customized;
    /** 有定制数据 */
    @BindView(R.id.ll_customized)
    View ll_customized;
    @BindView(R.id.status_view)
    NetworkStateView status_view;

    // 定制内容
    // 性别
    @BindView(R.id.group_gender)
    RadioGroup group_gender;
    // 年龄
    @BindView(R.id.group_age)
    RadioGroup group_age;
    // 类型
    @BindView(R.id.cb_yangbing)
    CheckBox cb_yangbing;
    @BindView(R.id.cb_yufang)
    CheckBox cb_yufang;
    @BindView(R.id.cb_yanglao)
    CheckBox cb_yanglao;
    @BindView(R.id.group_attention)
    RadioGroup group_attention;
    // 地址
    @BindView(R.id.ll_location)
    View ll_location;

    /**
     * Labels of the checked concern boxes, in the order they were checked; checkListener adds on
     * check and removes on uncheck, and submit refuses to send while it is empty.
     */
    private List<String> selectedTypes = new ArrayList<>();
    /**
     * Sent unchanged if no age radio is ever checked; the age listener replaces it with one of the
     * range strings shown on the radios.
     */
    private String age = "30"; // 年龄
    /**
     * "1" for the male radio and "2" for the female radio; starts as "1" until the gender group
     * changes.
     */
    private String sex = "1"; // 性别
    /**
     * Stays null until the first non-null location callback, and submit is blocked while it is
     * null.
     */
    private String address; // 地址
    /**
     * Built by setupPages in tab order: index 0 is the page with n_type "2" and index 1 the page
     * with n_type "1". Both response callbacks and clearCatch cast index 0.
     */
    public List<BaseFragment> fragments;
    /**
     * Holds the last parsed getMade response, replaced on each successful callback, including when
     * the parse yields null.
     */
    public CustomLabelOutVO labelData;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /* 标题 */
    private String[] tabTitles = new String[]{"养生食谱", "保健方法"};

    /** 获取定制请求回调 */
    private HttpCallback dataCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            // A null parse result is ignored, so the status view keeps whatever state it had. On
            // resultcode "true", is_exist "1" with non-null messageNews shows the customized panel
            // and passes the data to page 0. "0" shows the empty panel, and any other value leaves
            // both panels as they were.
            labelData = JsonUtils.json2ObjectNoAES(json, CustomLabelOutVO.class);
            if(labelData!=null){
                if(labelData.resultcode.equals("true")){
                    status_view.showSuccess();
                    if(labelData.getIs_exist().equals("1")){
                        // 有定制内容
                        if(labelData.getMessageNews()!=null){
                            ll_no_customized.setVisibility(View.GONE);
                            ll_customized.setVisibility(View.VISIBLE);
                            CustomDetailChildFragment customDetailFragment = (CustomDetailChildFragment)fragments.get(0);
                            customDetailFragment.setDetailData(labelData);
                        }
                    }else if(labelData.getIs_exist().equals("0")){
                        // 没有定制内容
                        ll_no_customized.setVisibility(View.VISIBLE);
                        ll_customized.setVisibility(View.GONE);
                    }
                } else {
                    // Any resultcode other than "true" shows the error state and toasts the
                    // server's reason.
                    status_view.showError();
                    ToastUtils.showToast(labelData.getReason());
                }

            }

        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            // Network or parse failures only show the error state; the refresh listener set in
            // initData retries the request.
            status_view.showError();
        }
    };


    /** 用户兴趣点 */
    // 定义页面选项参数
    private String yangbingLabel = "养病";
    private String yufangLabel = "预防";
    private String yanglaoLabel = "养老";
    /* 选项变化监听 **/
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

            // One listener serves all three boxes, so the view id picks the label; any other id is
            // ignored.
            switch (compoundButton.getId()) {
                case R.id.cb_yangbing:
                    if (checked) {
                        selectedTypes.add(yangbingLabel);
                    } else {
                        selectedTypes.remove(yangbingLabel);
                    }
                    break;
                case R.id.cb_yufang:
                    if (checked) {
                        selectedTypes.add(yufangLabel);
                    } else {
                        selectedTypes.remove(yufangLabel);
                    }
                    break;
                case R.id.cb_yanglao:
                    if (checked) {
                        selectedTypes.add(yanglaoLabel);
                    } else {
                        selectedTypes.remove(yanglaoLabel);
                    }
                    break;
            }
        }
    };


    /**
     * The arguments bundle is empty, so nothing is read from it later.
     */
    public static FreeCustomFragment newInstance() {

        Bundle args = new Bundle();
        FreeCustomFragment fragment = new FreeCustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the root layout's own layout params are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_free_customized, null);
    }

    @Override
    protected void initView(View view) {
        // 绑定到基类保存的根布局
        ButterKnife.bind(this, rootView);
        // 注册消息总线
        RxBus.get().register(this);
    }

    @Override
    protected void onLazyLoad() {
        // The customization request is deferred to lazy load rather than made during view setup.
        super.onLazyLoad();
        startRequestData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleName.setText("免费定制");
        /* 初始化 tab 页面选项卡 */
        setupPages(null);
        // 初始化定位信息
        initLocation();
        // Refresh shows loading and retries. When logged out, startRequestData only swaps panels,
        // so the status view stays in its loading state.
        status_view.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                status_view.showLoading();
                // 刷新页面
                startRequestData();
            }
        });
    }

    /**
     * 初始化viewpager tab页面channel数据
     */
    private void setupPages(CustomLabelOutVO data) {

        // Replaces the list each call. The data argument is not read; every page starts empty and
        // loads on demand.
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            CustomDetailChildFragment frag;
            if (i == 0) {
                frag = new CustomDetailChildFragment();
                frag.setN_type("2");
            } else {
                frag = new CustomDetailChildFragment();
                frag.setN_type("1");
            }

            // 处理用户登录
            UserRegisterResponseVo loginInfo = BaseApplication.getInstance().getLoginInfo();
            if(loginInfo!=null){
                frag.setLender_uuid(loginInfo.getUuid());
            }
            frag.setRowNumId("0");
            frag.setReReloadData(false);
            fragments.add(frag);
        }

        TitlePagerAdapter pager = new TitlePagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        vp.setAdapter(pager);
        // A limit equal to the page count keeps both pages alive, so the instances held in
        // fragments stay the ones the pager shows.
        vp.setOffscreenPageLimit(tabTitles.length);
        for (int i = 0; i < tabTitles.length; i++) {
            tab_layout.addTab(tab_layout.newTab().setText(tabTitles[i]));
        }
        // Links tab selection and pager swipes, so selecting a tab moves the pager and fires the
        // listener in initListener.
        tab_layout.setupWithViewPager(vp);
    }

    @Override
    protected void initListener() {
        // 设置定位
        ll_location.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleLocation();
            }
        });

        // 设置性别
        group_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Unknown ids leave sex unchanged, so it keeps its previous value.
                switch (checkedId) {
                    case R.id.radioMale:
                        // 男
                        sex = "1";
                        break;
                    case R.id.radioFemale:
                        // 女
                        sex = "2";
                        break;
                }

            }
        });

        // 设置年龄
        group_age.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Stores the displayed range text itself, e.g. choosing radio_more_40 sends
                // "40岁以上" as the age.
                switch (checkedId) {
                    case R.id.radio_20_30:
                        // 20-30岁
                        age = "20-30岁";
                        break;
                    case R.id.radio_more_30:
                        // 30岁以上
                        age = "30岁以上";
                        break;
                    case R.id.radio_more_40:
                        // 40岁以上
                        age = "40岁以上";
                        break;
                    case R.id.radio_more_60:
                        // 60岁以上
                        age = "60岁以上";
                        break;
                }

            }
        });


        // 设置关注点
        cb_yangbing.setOnCheckedChangeListener(checkListener);
        cb_yufang.setOnCheckedChangeListener(checkListener);
        cb_yanglao.setOnCheckedChangeListener(checkListener);

        /** Tab滑动监听 懒加载新闻数据 */
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //得到当前的Fragment
                int position = tab.getPosition();
                // The tab position indexes fragments directly, matching the adapter's page order.
                // A page asks for data only while its labelData is null, so reselecting an already
                // loaded tab sends no new request.
                CustomDetailChildFragment customDetailChildFragment = (CustomDetailChildFragment)fragments.get(position);

                if(customDetailChildFragment.labelData==null){
                    customDetailChildFragment.requestData();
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

    @Override
    public String getMobcTag() {
        // Fixed tag string returned for this screen.
        return "FreeCustomFragment";
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    public void startRequestData(){

        // Logged-out users see the empty panel and no request is sent.
        if (!UserDatabase.getInstance(_mActivity).isLogin()) {
            ll_no_customized.setVisibility(View.VISIBLE);
            ll_customized.setVisibility(View.GONE);
        } else{
            CustomLabelInVO requestVo = new CustomLabelInVO();
            // The request body is the JSON form of a CustomLabelInVO carrying only the user id.
            requestVo.setLender_uuid(UserDatabase.getInstance(getActivity()).getUserId());
            /** 请求用户兴趣数据 */
            HttpClient.startPost(getContext(), JsonUtils.objectToJsonNoAES(requestVo),
                    "https://news.example/health-mobile-web/health/made/getMade", dataCallback);
            // Loading is shown after the post has been started; dataCallback later replaces it
            // with success or error.
            status_view.showLoading();
        }
    }


    /* 响应点击事件 **/
    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // 处理登录
                if (!UserDatabase.getInstance(getContext()).isLogin()) {
                    // Submitting while logged out opens LoginActivity with request code 344
                    // instead of sending anything.
                    startActivityForResult(new Intent(activity, LoginActivity.class), 344);
                } else {
                    // Checks run in order: login, then at least one concern type, then a known
                    // address. Each failed check toasts and breaks out of the switch without a
                    // request.
                    if(selectedTypes == null || selectedTypes.isEmpty()){
                        ToastUtils.showToast("请选择针对");
                        break;
                    }

                    if(address == null){
                        ToastUtils.showToast("请先获取地址");
                        break;
                    }
                    // 设置请求VO
                    MadeAddRequest requestVO = new MadeAddRequest();
                    // 设置用户ID
                    requestVO.setLender_uuid(UserDatabase.getInstance(getContext()).getUserId());
                    requestVO.setSex(sex);
                    requestVO.setAge(age);
                    // The list is serialized as a JSON array string in check order, e.g. checking
                    // 预防 then 养病 gives ["预防","养病"].
                    requestVO.setMade_types(JsonUtils.objectToJsonArray(selectedTypes));
                    requestVO.setAddress(address);
                    HttpClient.startPost(getActivity(), JsonUtils.objectToJsonNoAES(requestVO), "https://news.example/health-mobile-web/health/made/addMade", submitCallback);
                    // The status view is made visible before showing loading, since the loading
                    // state must be seen during the submit.
                    status_view.setVisibility(View.VISIBLE);
                    status_view.showLoading();
                }
                break;
            case R.id.ll_back:
                _mActivity.onBackPressed();
                break;

            default:
                break;
        }

    }

    protected HttpCallback submitCallback = new HttpCallback() {
        @Override
        public void success(String json) {
            // Parsed with the same response type as getMade. A null parse is ignored, and a "true"
            // result switches panels only when messageNews holds at least one news item.
            CustomLabelOutVO responeVO = JsonUtils.json2ObjectNoAES(json, CustomLabelOutVO.class);
            if (responeVO != null){
                // 处理返回码
                if (responeVO.resultcode.equals("true")) {
                    status_view.showSuccess();
                    if(responeVO.getMessageNews() != null){
                        if(responeVO.getMessageNews()!=null){
                            List<YSNews> list = responeVO.getMessageNews().getDatas();
                            if(list!=null&&list.size()>0){
                                ll_no_customized.setVisibility(View.GONE);
                                ll_customized.setVisibility(View.VISIBLE);
                                CustomDetailChildFragment customDetailChildFragment = (CustomDetailChildFragment)fragments.get(0);
                                customDetailChildFragment.setDetailData(responeVO);
                            }

                        }
                    }
                }else {
                    // Server rejections show the error state and toast the reason, as in
                    // dataCallback.
                    status_view.showError();
                    ToastUtils.showToast(responeVO.getReason());
                }
            }

        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            // Failures only switch the status view to error; the user can submit again.
            status_view.showError();
            String message = responeThrowable.getMessage();
        }
    };


    /**
     * 定位
     */
    private void toggleLocation(){
        // Relies on initLocation having created locationClient. The label text doubles as state:
        // when not already locating, it starts a fix; when it already reads "正在定位...", the client
        // is stopped and started again, so a repeated tap restarts the request.
        if(!tv_address.getText().equals("正在定位...")){
            tv_address.setText("正在定位...");
            locationClient.startLocation();
        } else {
            locationClient.stopLocation();
            tv_address.setText("开始定位");
            tv_address.setText("正在定位...");
            locationClient.startLocation();
        }


    }

    @Subscribe(
            tags = {
                    @Tag("quitLogin")}
    )
    public void quitLogin(String unused){
        // Only the empty panel is made visible; ll_customized keeps its current visibility.
        ll_no_customized.setVisibility(View.VISIBLE);
    }
    

    @Subscribe(
            tags = {
                    @Tag("fc_request_result")}
    )
    public void reQuestState(String message){
        // Matches exact message strings; any other message is ignored, and the status view changes
        // only while it is shown on screen.
        if ("成功".equals(message)){
            if (status_view.isShown()){
                status_view.showSuccess();
            }
        } else if ("失败".equals(message)){
            if (status_view.isShown()){
                status_view.showError();
            }
        }


    }

    /**
     * 初始化定位相关内容
     */
    private void initLocation(){
        // Both are made anew here, since releaseLocation drops both when the view is destroyed.
        locationOption = new AMapLocationClientOption();
        // The application context is used, so the client does not hold the fragment's activity.
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        // The client first receives the option from createLocationOption and then, below,
        // locationOption with once-location set; the listener is attached between the two calls.
        locationClient.setLocationOption(createLocationOption());
        //设置为只定位一次
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    // 创建一个初始化参数
    private AMapLocationClientOption createLocationOption() {

        // High-accuracy mode, with address lookup, a single fix, Wi-Fi scanning, cache, a 30000 ms
        // network timeout and a 2000 ms interval.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 不优先使用GPS
        mOption.setGpsFirst(false);
        mOption.setOnceLocationLatest(false);
        // 获取地址
        mOption.setNeedAddress(true);
        // 本次定位定为一次启动
        mOption.setOnceLocation(true);
        /**
         * 设置是否使用传感器。
         */
        mOption.setSensorEnable(false); // 不使用传感器
        /*
        设置是否开启wifi扫描。
         */
        mOption.setWifiScan(true);
        //设置是否开启缓存
        mOption.setLocationCacheEnable(true);
        //网络请求超时时间，单位是毫秒
        mOption.setHttpTimeOut(30000);
        //设置连续定位间隔
        mOption.setInterval(2000);
        //设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return mOption;

    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            if (null != loc) {
                // The formatted location is kept in address for submit and shown in tv_address. A
                // null result shows a failure text and leaves the previous address untouched.
                address = TextFormatUtils.getLocationStr(loc);
                tv_address.setText(address);
            } else {
                tv_address.setText("定位失败，loc is null");
            }
        }
    };

    @Override
    public void onDestroyView() {
        // 注销消息总线
        RxBus.get().unregister(this);
        // 释放定位相关内容
        releaseLocation();
        super.onDestroyView();
    }

    /**
     * 释放定位相关内容
     */
    private void releaseLocation(){
        //销毁定位客户端
        if(locationClient != null){
            // The client is destroyed and both references are dropped. The null check lets a
            // second call do nothing, and initLocation must run again before any location use.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /** 清空定制缓存 */
    @Subscribe(
            tags = {@Tag("clear_custom_catch")}
    )
    public void clearCatch(Boolean isClear){
        // Only page 0's data is cleared, so the next time its tab is selected the null labelData
        // makes it request again. A null Boolean would fail on unboxing here.
        if(isClear){
            CustomDetailChildFragment customDetailChildFragment = (CustomDetailChildFragment)fragments.get(0);
            customDetailChildFragment.labelData = null;
        }
    }

}
