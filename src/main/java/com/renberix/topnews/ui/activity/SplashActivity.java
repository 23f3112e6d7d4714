/*
 * Shows the splash screen while it posts the app version to the server and stores the response,
 * then opens MainActivity and finishes. On the first run after install it clears stored user data
 * before anything else. When started from a push notification, it also starts MainActivity at once
 * with the push extras, before the version request answers. requestCallback is the exit path: its
 * success and failure branches both call openMainScreen.
 */
package com.renberix.topnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseActivity;
import com.renberix.topnews.model.splash.AppVersionRequestVo;
import com.renberix.topnews.net.ExceptionHandle;
import com.renberix.topnews.net.HttpCallback;
import com.renberix.topnews.net.HttpClient;
import com.renberix.topnews.net.LoadingDialog;
import com.renberix.topnews.utils.DeviceUtils;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.JsonUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import rx.Subscription;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_view)
    ImageView mSplashView;
    @BindView(R.id.banner_view)
    ImageView mBannerView;
    @BindView(R.id.ad_click)
    LinearLayout mAdClick;
    @BindView(R.id.ad_click_small)
    ImageView mAdClickSmall;
    @BindView(R.id.ad_skip_loading)
    ImageView mAdSkipLoading;
    @BindView(R.id.skip_real)
    TextView mSkipReal;
    @BindView(R.id.ad_ignore)
    FrameLayout mAdIgnore;
    @BindView(R.id.guide_fragment)
    FrameLayout mGuideFragment;




    private Subscription subscription2;
    final int countdownSeconds = 5;
    private boolean skipped = false;
    
    /**
     * Held so that onDestroy can dismiss the request dialog if the activity is destroyed while the
     * dialog still shows.
     */
    private LoadingDialog requestDialog;
    
    @Override
    protected void initLayout() {

        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        
    }

    @Override
    public void initTheme() {
        setTheme(R.style.Theme_Splash);
    }

    @Override
    protected void initData(Bundle bundle) {

        // The flag defaults to false when the key is absent, so only the first launch after
        // install takes this branch. That launch clears the login and then sets the flag, so later
        // launches skip it.
        boolean isFrist = SharedPrefsUtils.getBoolSharePre(this,"IS_FIRST_INSTALL", false);
        if(!isFrist){
            clearUserData();//登出
            SharedPrefsUtils.setBoolSharePre(this, "IS_FIRST_INSTALL",true);
        }

        AppVersionRequestVo appVersionRequestVo = new AppVersionRequestVo();
        // Sends the version name without its first character; for example, a name of "v2.1" would
        // be sent as "2.1".
        appVersionRequestVo.setApp_version(DeviceUtils.getVersionName(this).substring(1, DeviceUtils.getVersionName(this).length()));
        // The request runs behind a dialog and reports to requestCallback, an instance field set
        // at construction and therefore already assigned here.
        requestDialog = HttpClient.startPostDialogTran(this,
                JsonUtils.objectToJsonNoAES(appVersionRequestVo),
                "https://www.app-server.example/health-mobile-web/health/index/index",
                requestCallback);
        if(getIntent() != null){
            Bundle extras = getIntent().getExtras();
            if(extras != null){
                String pageUrl = extras.getString("pageUrl");
                String videoUrl = extras.getString("videoUrl");
                String videoImage = extras.getString("videoImage");
                String n_type = extras.getString("n_type");
                // Only extras carrying fromPush true forward anything; getBoolean gives false when
                // the key is absent.
                boolean isPush = extras.getBoolean("fromPush");

                Intent intent = new Intent(this,MainActivity.class);
                if(isPush) {
                    // A non-empty page URL is forwarded together with its video fields and n_type;
                    // otherwise MainActivity is started with empty page and video URLs.
                    if (!"".equals(pageUrl)) {
                        intent.putExtra("pageUrl", pageUrl);
                        if (!"".equals(videoUrl)) {
                            intent.putExtra("videoUrl", videoUrl);
                        } else {
                            intent.putExtra("videoUrl", "");
                        }
                        if (!"".equals(videoUrl)) {
                            intent.putExtra("videoImage", videoImage);
                        } else {
                            intent.putExtra("videoImage", "");
                        }
                        intent.putExtra("n_type",n_type);
                        startActivity(intent);
                    } else {
                        intent.putExtra("pageUrl", "");
                        intent.putExtra("videoUrl", "");
                        startActivity(intent);
                    }
                }
            }
        }
       
    }
    
    /**
     * Success stores a non-empty response under "SP_SPLASH_DATA". Success and failure alike then
     * open the main screen, so a network error does not keep the user on the splash.
     */
    protected HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void success(String result) {
            //保存当前启动页返回数据到本地SP
            if(result != null && !"".equals(result)){
                SharedPrefsUtils.setStringSharePre(getApplicationContext(), "SP_SPLASH_DATA", result);
            }
            
            openMainScreen();
            
        }

        @Override
        public void failure(ExceptionHandle.ResponeThrowable e) {
            e.getMessage();
            openMainScreen();
            
        }
    };
    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the splash is destroyed
        // before the request ends.
        if (requestDialog != null) {
            requestDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.skip_real})
    public void onClick(View view) {
        view.getId();
    }
    
    /**
     * Uses the inherited context field; finishing afterwards takes the splash off the back stack,
     * so pressing back on the main screen does not return here.
     */
    private void openMainScreen(){

        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    // 登出
    private void clearUserData(){
        // Logs the user out by clearing the login flag, the object saved by FileObjectUtils and
        // the stored coin value.
        SharedPrefsUtils.setBoolSharePre(this,"isLogined", false);
        FileObjectUtils.deleteObject(this);
        SharedPrefsUtils.removeKey(this,"Share_file","coin");
        SharedPrefsUtils.setStringSharePre(SplashActivity.this,"Share_file","dateTime");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported to analytics in onResume and onPause, so the splash is
        // timed as its own page.
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }
}
