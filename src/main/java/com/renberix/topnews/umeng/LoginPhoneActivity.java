/*
 * Runs the phone-number login screen: the user requests an SMS code, then submits the phone number
 * and code to the login endpoint. Clicks are routed through onClick to sendSmsCode or doLogin, and
 * each posts JSON through HttpClient to one of two callbacks. loginCallback stores the returned
 * user, flags the app as logged in, notifies other screens over RxBus and EventBus, and closes the
 * screen with finishWithResult. Push setup happens once in onStart and is torn down in onDestroy,
 * so loginCallback relies on that setup having run first.
 */
package com.renberix.topnews.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hwangjr.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.renberix.topnews.R;
import com.renberix.topnews.event.BindWeChatEvent;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.login.SmsCodeParamsVo;
import com.renberix.topnews.model.login.SmsOutVo;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.presenter.PushManager;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.EditTextTouchUtils;
import com.renberix.topnews.utils.EmojiFilter;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.TextFormatUtils;
import com.renberix.topnews.utils.ToastUtils;
import com.renberix.topnews.widget.SmsCountDownTimer;

import org.greenrobot.eventbus.EventBus;

public class LoginPhoneActivity extends Activity {

    @BindView(R.id.tv_title)
    TextView headTitle;
    
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;

    @BindView(R.id.tv_sms_code)
    TextView tv_sms_code;

    /**
     * Created once in onStart; loginCallback uses it to set the push tag, and onDestroy
     * unregisters its receiver.
     */
    PushManager pushHelper;

    /**
     * onStart runs every time the screen becomes visible; this flag limits push initialisation and
     * receiver registration to the first call, so the receiver is registered only once.
     */
    private boolean firstStart = true;

    /**
     * Holds the running countdown so a new SMS request can cancel it before starting another.
     */
    SmsCountDownTimer  countDownTimer ;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login);
        ButterKnife.bind(this);

        // The status bar colour calls need API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {// 5.0以上状态栏颜色
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.ys_primary_color));
        }

        headTitle.setText("登录账户");

    }

    @Override
    protected void onStart() {
        super.onStart();

        if(firstStart) {
            pushHelper = new PushManager(this);
            pushHelper.init();
            pushHelper.setStyleBasic(this);
            pushHelper.registerMessageReceiver(this);
            firstStart = false;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录");
        // Pairs with onPause, which ends the same page name, so the time spent on this screen is
        // counted.
        MobclickAgent.onResume(this); // 基础指标统计
        JPushInterface.resumePush(this);
        JPushInterface.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this); // 基础指标统计

        JPushInterface.onPause(this);
    }

    /**
     * ButterKnife binds these three view ids to this handler in onCreate.
     */
    @OnClick({R.id.tv_sms_code,R.id.ll_back,R.id.tv_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_code:
                sendSmsCode();
                break;
            case R.id.ll_back:
                finishWithResult(false);
                break;
            case R.id.tv_login:
                String phoneStr = et_phone_number.getText().toString().trim();
                String codeStr = et_sms_code.getText().toString().trim();
                // Checks run in order (empty phone, invalid phone, empty code), and only the first
                // failure is shown; doLogin runs only when all three pass.
                if ("".equals(phoneStr)) {
                    ToastUtils.showToast("请填写手机号");
                } else if (!TextFormatUtils.isMobileValid(phoneStr)) {
                    ToastUtils.showToast("手机号码错误，请重试！");
                } else if ("".equals(codeStr)) {
                    ToastUtils.showToast("请输入验证码！");
                } else {
                    // Phone login sends "zipingtai" with an empty sign, header image and unionId.
                    doLogin(codeStr, "zipingtai", phoneStr, "", "", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the login request from the arguments plus device data and posts it, so the result
     * arrives in loginCallback.
     */
    private void doLogin(String smsCode, String loginWay, String mobilePhone, String threeLoginSign, String headerImage, String unionId) {
        RegisterParamsVo registerParamsVo = new RegisterParamsVo();
        final String channel = DeviceUtils.getChanelName(this);
        // An empty or null channel name is replaced by a fixed fallback value, so the field is
        // never blank.
        registerParamsVo.setChannel(TextUtils.isEmpty(channel) ? "unknow_x" : channel);
        registerParamsVo.validCode = smsCode;
        // The registration type is fixed at "3" for every login from this screen.
        registerParamsVo.regist_type = "3";
        registerParamsVo.login_way = loginWay;
        registerParamsVo.setFrom_app("jksh");
        // The account name is the phone number after emoji filtering.
        registerParamsVo.name = EmojiFilter.filterEmoji(mobilePhone);
        registerParamsVo.mobile_imei = DeviceUtils.getInstance().getImei(this);
        registerParamsVo.setThree_login_sign(threeLoginSign);
        registerParamsVo.setHeader_image(headerImage);
        registerParamsVo.setUnionid(unionId);
        HttpClient.startPostDialog(this, JsonUtils.objectToJsonNoAES(registerParamsVo), "https://www.news-app.example/health-mobile-web/health/user/userLogin", loginCallback);

    }

    /**
     * Result code 134 and the isSuccess extra tell the calling screen whether login finished; the
     * slide animation runs after finish.
     */
    private void finishWithResult(boolean isSuccess) {
        Intent data = new Intent(this, MainActivity.class);
        data.putExtra("isSuccess", isSuccess);
        this.setResult(134, data);
        this.finish();
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same path as the back button, returning isSuccess false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Validates the phone number the same way as login, then requests a code and starts the resend
     * countdown.
     */
    private void sendSmsCode() {
        String phoneStr = et_phone_number.getText().toString().trim();
        if ("".equals(phoneStr)) {
            ToastUtils.showToast("请填写手机号");
        } else if (!TextFormatUtils.isMobileValid(phoneStr)) {
            ToastUtils.showToast("请输入正确手机号！");
        } else {
            SmsCodeParamsVo smsCodeParamsVo = new SmsCodeParamsVo();
            // Sends the field's raw text rather than the trimmed string that passed validation.
            smsCodeParamsVo.setMobilePhone(et_phone_number.getText().toString());
            smsCodeParamsVo.setSmsType("1");
            HttpClient.startPostDialog(this, JsonUtils.objectToJsonNoAES(smsCodeParamsVo), "https://www.news-app.example/health-mobile-web/health/user/sendSmsCode", smsCallback);
            // A new timer is built for every request, after the running one is stopped. The
            // countdown starts as soon as the request is sent, whatever the server answers.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The timer is given the text view and two colours, one from ys_primary_color and one
            // from gray.
            countDownTimer = new SmsCountDownTimer(tv_sms_code,
                    getResources().getColor(R.color.ys_primary_color),
                    getResources().getColor(R.color.gray));
            countDownTimer.reSetEnable();
            countDownTimer.start();
            tv_sms_code.setClickable(true);
        }
    }

    /**
     * Shows the server's reason only when the parsed body exists and resultcode is not "true"; a
     * success or an unparseable body shows nothing.
     */
    protected HttpCallback smsCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            SmsOutVo body = JsonUtils.json2ObjectNoAES(response, SmsOutVo.class);
            if (body != null) {
                if (!"true".equals(body.resultcode)) {
                    ToastUtils.showToast(body.reason);
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            String msg = e.getMessage();
        }
    };

    /**
     * On resultcode "true", this signs in analytics, tags push, saves the user, sets the logged-in
     * flag, broadcasts and closes. Any other code shows the server reason, and a null body does
     * nothing.
     */
    protected HttpCallback loginCallback = new HttpCallback() {
        @Override
        public void success(String response) {
            UserRegisterResponseVo body = JsonUtils.json2ObjectNoAES(response, UserRegisterResponseVo.class);

            if (body != null) {
                if ("true".equals(body.resultcode)) {
                    MobclickAgent.onProfileSignIn(body.getUuid());
                    String userId = body.getUuid();

                    // The push tag is set only for a non-empty user id.
                    if (!"".equals(userId)) {
                        pushHelper.setPushTag(userId);
                    }
                    // Saves the whole response object under "loginInfo" and sets the "isLogined"
                    // preference, so later screens can read the login state.
                    FileObjectUtils.writeObject(LoginPhoneActivity.this, body, "loginInfo");
                    SharedPrefsUtils.setBoolSharePre(LoginPhoneActivity.this, "isLogined", true);
                    // Posted with the tag "LoginActivityClose", so any subscriber on that tag can
                    // close itself.
                    RxBus.get().post("LoginActivityClose", true);
                    // 如果未绑定微信
                    String isBindWx = body.getIs_bind_wx();
                    // Any value other than "1", including null, counts as not bound and posts
                    // BindWeChatEvent before the screen closes.
                    if (!"1".equals(isBindWx)) {
                        EventBus.getDefault().post(new BindWeChatEvent());
                    }
                    finishWithResult(true);
                } else {
                    ToastUtils.showToast(body.reason);
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            // Network failure shows a fixed toast and leaves the screen open for a retry.
            ToastUtils.showToast("很抱歉，网络请求失败");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so its share or auth flows started from this screen get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onStart; pushHelper is only created there.
        unregisterReceiver(pushHelper.receiver);
        RxBus.get().unregister(this);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UMShareAPI also saves its own state into the same bundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused field, as judged by EditTextTouchUtils, the keyboard
        // is hidden; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchUtils.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other touch actions go straight to the window and fall back to onTouchEvent when the
        // window does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }
}
