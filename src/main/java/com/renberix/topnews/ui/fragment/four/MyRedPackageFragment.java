/*
 * Shows today's red-package page: the account money, the sign-in amount, and three tasks (reading,
 * forwarding, sign-in) with their finished state. onCreateView binds the views and at once posts
 * today's red-package request for the stored user id, with status_view in loading.
 * redPackageCallback then renders the result through showRedPackageInfo or switches to the error
 * state, from which the refresh listener sends the same request again. Tapping the claim button
 * sends the sign-in request; its callback posts a "myred2" FragmentEvent and renders the returned
 * state the same way. showRedPackageInfo is the only method that changes the task views.
 */
package com.renberix.topnews.ui.fragment.four;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.renberix.topnews.R;
import com.renberix.topnews.event.FragmentEvent;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.me.UserRedPackageOutputVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.network.NetworkStateView;

/**
 * @description: 我的红包详情
 */

public class MyRedPackageFragment extends BaseBackFragment {

    public static final String TAG = MyRedPackageFragment.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView titleName;

    @BindView(R.id.tv_read_article)
    TextView tv_read_article;

    @BindView(R.id.tv_read_article_money)
    TextView tv_read_article_money;

    @BindView(R.id.tv_read_article_status)
    TextView tv_read_article_status;

    @BindView(R.id.tv_forwarding_article)
    TextView tv_forwarding_article;

    @BindView(R.id.tv_forwarding_article_money)
    TextView tv_forwarding_article_money;

    @BindView(R.id.tv_forwarding_article_status)
    TextView tv_forwarding_article_status;

    @BindView(R.id.tv_sigin_title)
    TextView tv_sigin_title;

    @BindView(R.id.tv_sigin_money)
    TextView tv_sigin_money;

    @BindView(R.id.tv_sigin_status)
    TextView tv_sigin_status;

    /**
     * The claim button, bound to tv_get_money. showRedPackageInfo switches it between clickable
     * and the gray, non-clickable finished look.
     */
    @BindView(R.id.tv_get_money)
    TextView checkInView;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.ll_coin)
    LinearLayout ll_coin;

    /**
     * Made visible only when sign-in is finished. Nothing here hides it again, so its starting
     * visibility comes from the layout.
     */
    @BindView(R.id.ll_coin_content)
    LinearLayout ll_coin_content;

    @BindView(R.id.tv_coin_number)
    TextView tv_coin_number;

    /**
     * Moves between loading, success and error. Every request path here sets it except the sign-in
     * claim.
     */
    @BindView(R.id.status_view)
    NetworkStateView status_view;

    /**
     * Callback for today's red package. The loading state is cleared before parsing, so a response
     * that cannot be parsed still leaves the page out of loading, with the views keeping their
     * previous values.
     */
    protected HttpCallback redPackageCallback = new HttpCallback() {
        @Override
        public void success(String t) {
            //关闭页面加载动画
            status_view.showSuccess();
            UserRedPackageOutputVo vo = JsonUtils.json2ObjectNoAES(t, UserRedPackageOutputVo.class);
            if (null == vo) {
                return;
            }
            showRedPackageInfo(vo);
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            // Switching to the error state lets the refresh listener from initListeners retry the
            // same request.
            status_view.showError();
            String responeMsg = responeThrowable.getMessage();
            // The toast is the same fixed text whatever the failure was.
            ToastUtils.showToast("很抱歉，网络请求失败");
        }
    };


    /**
     * Sends the sign-in request only when the user is logged in. Otherwise it shows a toast and
     * sends nothing.
     */
    private void requestSignIn() {
        // Only the claim is guarded by the login check; loadRedPackage and the refresh send the
        // user id whatever it is.
        if (UserDatabase.getInstance(getContext()).isLogin()) {
            RegisterParamsVo registerParamsVo = new RegisterParamsVo();
            registerParamsVo.setUserId(UserDatabase.getInstance(mActivity).getUserId());
            // The body is a RegisterParamsVo serialized to JSON, carrying the user id.
            HttpClient.startPostDialog(mActivity
                    , JsonUtils.objectToJsonNoAES(registerParamsVo)
                    , "https://www.newsapp.example/health-mobile-web/searchMobile/getUserSignIn"
                    , signInCallback);
        } else {
            // The check comes before any request, so a logged-out tap only shows this toast, and
            // status_view stays as it was.
            ToastUtils.showToast("您没有登录，请先登录！");
        }
    }

    /**
     * Callback for the sign-in claim. The "myred2" event is posted before parsing, so subscribers
     * hear of every successful response, even one that cannot be parsed.
     */
    protected HttpCallback signInCallback = new HttpCallback() {
        @Override
        public void success(String t) {
            //发送 更新红包信息 事件
            FragmentEvent fragmentEvent = new FragmentEvent("myred2");
            // MeFragment's onFragmentEvent subscribes to FragmentEvent and re-reads its user name
            // and coin line when this arrives.
            EventBus.getDefault().post(fragmentEvent);
            UserRedPackageOutputVo vo = JsonUtils.json2ObjectNoAES(t, UserRedPackageOutputVo.class);
            if (null == vo) {
                return;
            }
            showRedPackageInfo(vo);


            // The return code is compared as the string "false". The info has already been
            // rendered at this point, so the server message appears on top of the updated views.
            if ("false".equals(vo.getReturnCode())) {
                // A false return code with no message shows no toast at all.
                if (null != vo.getRetrnMsg()) {
                    ToastUtils.showToast(vo.getRetrnMsg());
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable responeThrowable) {
            // Unlike redPackageCallback, a failure here leaves status_view untouched, so the page
            // content that is already loaded stays visible.
            String responeMsg = responeThrowable.getMessage();
            ToastUtils.showToast("很抱歉，网络请求失败");
        }
    };

    /**
     * The arguments bundle stays empty; the page takes everything it shows from the network.
     */
    public static MyRedPackageFragment newInstance() {

        Bundle args = new Bundle();

        MyRedPackageFragment fragment = new MyRedPackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only calls super. The views and the first request are set up in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_red_package_content, container, false);
        ButterKnife.bind(this, view);
        // This must follow ButterKnife.bind, since loading writes to titleName and status_view.
        loadRedPackage(view);
        return view;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The refresh repeats the initial request from loadRedPackage with the same callback.
        status_view.setOnRefreshListener(new NetworkStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The user id is read again at each refresh instead of being kept from the first
                // load, so a changed login is picked up.
                RegisterParamsVo registerParamsVo = new RegisterParamsVo();
                registerParamsVo.setUserId(UserDatabase.getInstance(mActivity).getUserId());
                HttpClient.startPostDialogTran(mActivity
                        , JsonUtils.objectToJsonNoAES(registerParamsVo)
                        , "https://www.newsapp.example/health-mobile-web/searchMobile/getRedPackageToday"
                        , redPackageCallback);

                // Puts the view back into loading until redPackageCallback answers with success or
                // error.
                status_view.showLoading();
            }
        });
    }

    @Override
    public String getMobcTag() {
        return "RedPackageFragment2";
    }

    /**
     * ButterKnife's binding class routes clicks on these ids here. tv_get_money stops firing once
     * showRedPackageInfo makes it non-clickable.
     */
    @OnClick({R.id.tv_get_money, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_money:
                //领取签到红包
                requestSignIn();
                break;
            case R.id.ll_back:
                mActivity.onBackPressed();
                break;
        }
    }

    /**
     * Sets the fixed title and sends today's red-package request, leaving the page in loading
     * until redPackageCallback answers.
     */
    private void loadRedPackage(View view) {
        titleName.setText("每日红包");

        RegisterParamsVo registerParamsVo = new RegisterParamsVo();
        registerParamsVo.setUserId(UserDatabase.getInstance(mActivity).getUserId());
        HttpClient.startPostDialogTran(mActivity
                , JsonUtils.objectToJsonNoAES(registerParamsVo)
                , "https://www.newsapp.example/health-mobile-web/searchMobile/getRedPackageToday"
                , redPackageCallback);

        status_view.showLoading();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        initEvents();
    }

    private void initEvents() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }


    /**
     * Empty amounts are replaced by "0" on vo itself, so later reads see it. For example, an empty
     * sign_in_money shows "0元" here and "+0元" in the sign-in row. Task states are only ever
     * switched to finished, never reset, so a "0" or null leaves the views as the layout defined
     * them.
     */
    private void showRedPackageInfo(UserRedPackageOutputVo vo) {
        if (TextUtils.isEmpty(vo.account_money)) {
            vo.account_money = "0";
        }
        // For example, "12.5" shows 12.5元 and an empty value shows 0元. The normalised "0" stays in
        // vo.
        tv_money.setText(vo.account_money + "元");

        if (TextUtils.isEmpty(vo.getSign_in_money())) {
            vo.sign_in_money = "0";
        }
        // The amount in the coin block; for example, "3" gives 3元.
        tv_coin_number.setText(vo.getSign_in_money() + "元");

        //阅读
        if ("1".equals(vo.read_finish)) {
            //可领状态
            Drawable drawable = getResources().getDrawable(R.drawable.ys_coin_highlighted);
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets its
            // own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The coin icon goes in the bottom slot of the task name, the fourth argument of
            // setCompoundDrawables, and the name takes the gray text colour.
            tv_read_article.setCompoundDrawables(null, null, null, drawable);
            tv_read_article.setTextColor(getResources().getColor(R.color.ys_text_66666_color));

            //完成状态
            Drawable drawable2 = getResources().getDrawable(R.drawable.ys_red_finsh);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            // The finished icon goes in the top slot, above the status text, which changes to 已完成
            // in the finished colour.
            tv_read_article_status.setCompoundDrawables(null, drawable2, null, null);
            tv_read_article_status.setText("已完成");
            tv_read_article_status.setTextColor(getResources().getColor(R.color.ys_text_44aa44_color));
        }

        //分享
        if ("1".equals(vo.share_finish)) {
            //可领状态
            Drawable drawable = getResources().getDrawable(R.drawable.ys_coin_highlighted);
            // Same pattern as the reading row, applied to the forwarding views when share_finish
            // is "1".
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_forwarding_article.setCompoundDrawables(null, null, null, drawable);
            tv_forwarding_article.setTextColor(getResources().getColor(R.color.ys_text_66666_color));

            //完成状态
            Drawable drawable2 = getResources().getDrawable(R.drawable.ys_red_finsh);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tv_forwarding_article_status.setCompoundDrawables(null, drawable2, null, null);
            tv_forwarding_article_status.setText("已完成");
            tv_forwarding_article_status.setTextColor(getResources().getColor(R.color.ys_text_44aa44_color));

        }

        //签到
        if ("1".equals(vo.sign_in_finish)) {
            // If sign_in_money was empty, it was already normalised to "0" above.
            tv_sigin_money.setText("+" + vo.getSign_in_money() + "元");

            // Reveals the coin block, whose amount was already written to tv_coin_number above.
            ll_coin_content.setVisibility(View.VISIBLE);
            //完成状态
            Drawable drawable = getResources().getDrawable(R.drawable.ys_coin_highlighted);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_sigin_title.setCompoundDrawables(null, null, null, drawable);
            tv_sigin_title.setTextColor(getResources().getColor(R.color.ys_text_66666_color));

            //完成状态
            Drawable drawable2 = getResources().getDrawable(R.drawable.ys_red_finsh);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tv_sigin_status.setCompoundDrawables(null, drawable2, null, null);
            tv_sigin_status.setText("已完成");
            tv_sigin_status.setTextColor(getResources().getColor(R.color.ys_text_44aa44_color));

            // The button text changes to say today's packet is taken. The else branch never
            // changes it back.
            checkInView.setText("今日已领取红包");
            // Taps on the claim button are disabled once today's sign-in is finished.
            checkInView.setClickable(false);
            // Pairs the disabled click with a gray background, so the finished state is also
            // visible.
            checkInView.setBackgroundResource(R.drawable.ys_btn_gray);
        } else {
            // Only clickability is restored. The text and gray background set in the finished
            // branch are not undone.
            checkInView.setClickable(true);
        }
    }
}
