/*
 * Screen for third-party sign-in: tapping the WeChat row checks that the app is installed, then
 * authorize either deletes an existing authorization or fetches the user profile through
 * UMShareAPI. Both outcomes arrive at authListener. After a deletion it restarts the platform
 * login; after a profile fetch it sends the profile to the server through postThirdPartyLogin.
 * loginCallback saves the returned user, tags the push client and finishes with a result.
 * loadingDialog, isAuthorized and selectedMedia are shared between these steps, and pushHelper
 * must be built in onStart before loginCallback or onDestroy use it.
 */
package com.renberix.topnews.umeng;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.renberix.topnews.R;
import com.renberix.topnews.listener.NoDoubleClickListener;
import com.renberix.topnews.model.login.RegisterParamsVo;
import com.renberix.topnews.model.login.SmsOutVo;
import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.model.splash.SplashOutVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.net.LoadingDialog;
import com.renberix.topnews.presenter.PushManager;
import com.renberix.topnews.ui.activity.MainActivity;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.EditTextTouchUtils;
import com.renberix.topnews.utils.EmojiFilter;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;
import com.renberix.topnews.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends Activity {
    @BindView(R.id.tv_title)
    TextView headTitle;
    @BindView(R.id.image_login)
    ImageView image_login;
    @BindView(R.id.ll_login_wechat)
    View ll_login_wechat;
    boolean isExit;
    /**
     * Comes from the cached splash data read in onCreate, or from a fixed fallback address when
     * that data is absent or blank.
     */
    private String loginImage;
    /**
     * Created once in onStart. loginCallback uses it to set the push tag and onDestroy unregisters
     * its receiver, so both depend on onStart having run first.
     */
    PushManager pushHelper;
    /**
     * Filled by initSnsPlatforms from shareMedias. No entry of that array is GENERIC, so all
     * eleven platforms are added.
     */
    public ArrayList<com.umeng.socialize.shareboard.SnsPlatform> snsPlatforms = new ArrayList<>();
    private SHARE_MEDIA[] shareMedias = {
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.FACEBOOK,
            SHARE_MEDIA.TWITTER,
            SHARE_MEDIA.LINKEDIN,
            SHARE_MEDIA.DOUBAN,
            SHARE_MEDIA.RENREN,
            SHARE_MEDIA.KAKAO,
            SHARE_MEDIA.VKONTAKTE,
            SHARE_MEDIA.DROPBOX,

    };
    /**
     * Guards push setup so it runs on the first onStart only, not each time the screen comes back
     * to the foreground.
     */
    private boolean needsInit = true;
    /**
     * Created lazily in authListener.onStart and reused for later attempts; dismissed by both
     * login callbacks and by authorization error or cancel.
     */
    private LoadingDialog loadingDialog;
    private String expiresIn;
    private String accessToken;
    /**
     * The uid returned by authorization; an empty value stops the login request in
     * authListener.onComplete.
     */
    private String userId;
    /**
     * Tells authListener.onComplete which platform to restart after an old authorization has been
     * deleted.
     */
    private SHARE_MEDIA selectedMedia;
    /**
     * Records which call authorize made, so the shared onComplete can tell a finished deletion
     * from a finished profile fetch.
     */
    boolean isAuthorized;
    private String pendingUnionId;

    /**
     * Handles the server reply to the POST built by postThirdPartyLogin.
     */
    protected HttpCallback loginCallback = new HttpCallback() {
        @Override
        public void success(String result) {
            // Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
            if (loadingDialog != null) loadingDialog.dismiss();
            UserRegisterResponseVo userVo = JsonUtils.json2ObjectNoAES(result, UserRegisterResponseVo.class);
            if (userVo != null) {
                // The server reports success as the string "true"; any other value shows the
                // server's reason and leaves the screen open.
                if ("true".equals(userVo.resultcode)) {
                    MobclickAgent.onProfileSignIn(userVo.getUuid());

                    String pushTag = userVo.getUuid();
                    // An empty uuid is not sent as a push tag.
                    if (!"".equals(pushTag)) {
                        pushHelper.setPushTag(pushTag);
                    }
                    // Stores the user object under "loginInfo" and sets the "isLogined" flag
                    // before finishing, so both are written by the time the caller receives the
                    // success result.
                    FileObjectUtils.writeObject(LoginActivity.this, userVo, "loginInfo");
                    SharedPrefsUtils.setBoolSharePre(LoginActivity.this, "isLogined", true);
                    finishWithResult(true);
                } else {
                    ToastUtils.showToast(userVo.reason);
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            if (loadingDialog != null) loadingDialog.dismiss();
            error.getMessage();
            ToastUtils.showToast("很抱歉，网络请求失败");
        }

    };
    /**
     * Stays silent on success and on network failure; it only shows the server's reason when
     * resultcode is not "true".
     */
    protected HttpCallback smsCallback = new HttpCallback() {
        @Override
        public void success(String result) {
            SmsOutVo smsCodeVo = JsonUtils.json2ObjectNoAES(result, SmsOutVo.class);
            if (smsCodeVo != null) {
                if (!"true".equals(smsCodeVo.resultcode)) {
                    ToastUtils.showToast(smsCodeVo.reason);
                }
            }
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable error) {
            error.getMessage();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_login);
        ButterKnife.bind(this);
        // Registration lets closeActivity receive the "LoginActivityClose" event; onDestroy
        // removes it.
        RxBus.get().register(this);
        // setStatusBarColor exists only from API 21, and it needs the system-bar-background flag
        // set first to have any effect.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.ys_primary_color));

        }
        initSnsPlatforms();
        headTitle.setText("登录账户");
        isExit = getIntent().getBooleanExtra("isExite", false);
        String json = SharedPrefsUtils.getStringSharePre(this, "SP_SPLASH_DATA", null);
        if (json != null) {
            SplashOutVo data = JsonUtils.json2ObjectNoAES(json, SplashOutVo.class);
            loginImage = data.getLogin_img();
        }
        // Falls back to the fixed image when splash data is missing or has no login image.
        if (TextUtils.isEmpty(loginImage) || "".equals(loginImage)) {
            loginImage = "https://www.news.example/app/picture/news/login_img.png";
        }
        // Restores an authorization result that was pending when the activity was recreated, using
        // the state saved in onSaveInstanceState; the outcome goes to umAuthListener, not
        // authListener.
        UMShareAPI.get( this ).fetchAuthResultWithBundle(this,savedInstanceState,umAuthListener);
          // NoDoubleClickListener filters out repeated taps, so a quick double tap starts only one
          // authorization.
          ll_login_wechat.setOnClickListener(new NoDoubleClickListener() {
              @Override
              public void onNoDoubleClick(View v) {
                  loginWeixin();
              }
          });

    }


    /**
     * Receives only results restored in onCreate and just shows a toast for each one; it never
     * starts a login.
     */
    UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize onError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "onRestoreInstanceState Authorize onCancel", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        if (needsInit) {
            pushHelper = new PushManager(this);
            pushHelper.init();
            pushHelper.setStyleBasic(this);
            pushHelper.registerMessageReceiver(this);
            needsInit = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics session
        // is paired.
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
        JPushInterface.resumePush(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);

        JPushInterface.onPause(this);


    }

    private void initSnsPlatforms() {
        snsPlatforms.clear(); //防止重复添加
        for (SHARE_MEDIA e : shareMedias) {
            // Platforms are compared by their string form to leave out GENERIC.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                snsPlatforms.add(e.toSnsPlatform());
            }
        }
    }

    @OnClick({R.id.ll_back,
            R.id.tv_phone_login
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finishWithResult(false);
                break;

            // Opens phone login on top of this screen without finishing it.
            case R.id.tv_phone_login:
                startActivity(new Intent(this, LoginPhoneActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }


    private void loginWeixin() {
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            authorize(SHARE_MEDIA.WEIXIN);
            // selectedMedia is what authListener.onComplete reads to restart this platform after a
            // deletion.
            this.selectedMedia=SHARE_MEDIA.WEIXIN;
        } else {
            ToastUtils.showToast("未安装微信");
        }

    }

    private void loginQq() {
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
            authorize(SHARE_MEDIA.QQ);
            this.selectedMedia=SHARE_MEDIA.QQ;
        } else {
            ToastUtils.showToast("未安装QQ");

        }
    }

    /**
     * Builds the login body: an empty channel becomes "unknow_x", emoji are stripped from the
     * nickname, and openid is sent as three_login_sign. The JSON goes to
     * HttpClient.startPostDialog, and loginCallback handles the answer. The only caller passes an
     * empty smsCode.
     */
    private void postThirdPartyLogin(String smsCode, String loginWay, String nickName, String openid,String headimgurl,String unionId) {
        RegisterParamsVo registerVo = new RegisterParamsVo();
        String channel= DeviceUtils.getChanelName(this);
        if (TextUtils.isEmpty(channel)) {
            channel = "unknow_x";
        }

        registerVo.setChannel(channel);

        registerVo.validCode=smsCode;
        registerVo.regist_type ="3" ;
        registerVo.setFrom_app("jksh");
        registerVo.login_way = loginWay;
        registerVo.name = EmojiFilter.filterEmoji(nickName);
        registerVo.mobile_imei = DeviceUtils.getInstance().getImei(this);
        registerVo.setThree_login_sign(openid);
        registerVo.setHeader_image(headimgurl);
        registerVo.setUnionid(unionId);
        String json = JsonUtils.objectToJsonNoAES(registerVo);
        HttpClient.startPostDialog(this, json, "https://www.news.example/health-mobile-web/health/user/userLogin", loginCallback);
    }


    /**
     * Returns result code 0x86 with an isSuccess extra to the caller; the MainActivity component
     * in the intent is not started here.
     */
    private void finishWithResult(boolean isSuccess) {
        Intent data = new Intent(this, MainActivity.class);
        data.putExtra("isSuccess", isSuccess);
        setResult(0x86, data);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    /**
     * Back finishes with a failed result, and the key is still passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finishWithResult(false);
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * An existing authorization is deleted first rather than reused, so every sign-in fetches a
     * fresh profile.
     */
    private void authorize(final SHARE_MEDIA media){
       isAuthorized = UMShareAPI.get(this).isAuthorize(this, media);
        if(isAuthorized){
            UMShareAPI.get(this).deleteOauth(this, media, authListener);
        }else{
            UMShareAPI.get(this).getPlatformInfo(this, media, authListener);
        }
    }



    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            // One dialog for the whole sign-in: deleting an old authorization and then fetching the
            // profile both start here. It stays up until the login request answers or
            // authorization fails or is cancelled.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(LoginActivity.this);
            }
            loadingDialog.show();
        }
        // Example: WeChat is already authorized, so isAuthorized is true and deleteOauth runs. Its
        // completion calls loginWeixin, which runs authorize again. If isAuthorize now reports
        // false, getPlatformInfo runs, and its completion takes the else branch and posts the
        // login.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String name = null;
            String openid = null;
            String source = null;
            String iconurl = null;
            String unionId =null;

            if (isAuthorized) {
                if(selectedMedia==SHARE_MEDIA.WEIXIN)
                    loginWeixin();
                else if(selectedMedia==SHARE_MEDIA.QQ)
                    loginQq();
            }else{
                // QQ's uid is used as the openid. For WeChat, uid becomes the unionid and openid
                // is read separately. source is sent as login_way.
                if (platform.equals(SHARE_MEDIA.QQ)) {
                    name = data.get("name");
                    openid = data.get("uid");// 获取openid 用来登陆
                    iconurl = data.get("iconurl");
                    source = "QQ";
                }else if(platform.equals(SHARE_MEDIA.WEIXIN)){
                    name = data.get("name");
                    unionId = data.get("uid");
                    openid = data.get("openid");// 获取openid 用来登陆
                    iconurl = data.get("iconurl");
                    source = "weixin";
                }

                // The two platforms return the access token under different keys.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    accessToken = data.get("access_key");
                } else if(platform == SHARE_MEDIA.QQ){
                    accessToken = data.get("access_token");
                }
                expiresIn = data.get("expires_in");
                userId = data.get("uid");
                if (data == null || TextUtils.isEmpty(userId)) {
                    ToastUtils.showToast("授权失败,请稍后重试！");
                } else {
                    postThirdPartyLogin("", source, name, openid, iconurl,unionId);
                }
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel close the dialog opened in onStart, because no login request
            // follows.
            dismissLoading();
            Toast.makeText(LoginActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
        }
        private void dismissLoading(){
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Passes the result to UMShareAPI so authorization started by authorize can reach
            // authListener.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        // Removes the receiver belonging to pushHelper, which onStart created.
        unregisterReceiver(pushHelper.receiver);
        RxBus.get().unregister(this);
        super.onDestroy();
        UMShareAPI.get( this ).release();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the UMShareAPI state that fetchAuthResultWithBundle reads in onCreate.
        UMShareAPI.get( this ).onSaveInstanceState(outState);
    }



    /**
     * On a touch down, hides the soft keyboard when EditTextTouchUtils decides the touch warrants
     * it, then dispatches as usual. Other actions go to the window first and fall back to
     * onTouchEvent when the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean handled;
        if (action == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (EditTextTouchUtils.isShouldHideInput(currentFocus, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                handled = true;
            } else {
                handled = onTouchEvent(event);
            }
        }
        return handled;
    }
    /**
     * Fired through RxBus under the "LoginActivityClose" tag; it finishes without setting a
     * result, and the Boolean payload is ignored.
     */
    @Subscribe(tags = {
            @Tag("LoginActivityClose")
    })
    public void closeActivity(Boolean msg){
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
