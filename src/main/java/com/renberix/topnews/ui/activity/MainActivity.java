/*
 * Hosts the app's root screen. It loads the main fragment into the root container, sets up push
 * delivery and analytics, and forwards push data, login results and bus events either to that
 * fragment or to inherited dialogs. Push extras arrive through the starting intent:
 * handOverPushData reads them at first creation and again on each new intent, while RxBus
 * "fromNotify" posts open a detail page directly. The activity registers with RxBus and EventBus
 * in onCreate and unregisters from both in onDestroy, so the subscriber methods fire only between
 * those calls.
 */
package com.renberix.topnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.analytics.MobclickAgent;
import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseActivity;
import com.renberix.topnews.base.BaseApplication;
import com.renberix.topnews.event.BindWeChatEvent;
import com.renberix.topnews.event.ShareEvent;
import com.renberix.topnews.model.PushVideoInfo;
import com.renberix.topnews.presenter.PushManager;
import com.renberix.topnews.ui.fragment.BaseMainFragment;
import com.renberix.topnews.ui.fragment.MainFragment;
import com.renberix.topnews.user.UserDatabase;
import com.renberix.topnews.utils.Logger;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements BaseMainFragment.OnBackToFirstListener {

    /**
     * Static, so it is shared by all instances and can be read without a reference to the
     * activity; onResume sets it true and onPause sets it false.
     */
    public static boolean isResumed = false;

    PushManager pushManager;

    /**
     * Filled in onCreate with either a new instance or the one the fragment manager restored;
     * every later handler dereferences it, so they rely on onCreate having run.
     */
    private MainFragment mainFragment;
    
    @Override
    protected void initLayout() {
        
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration with both buses is paired with unregistration in onDestroy; without it the
        // subscriber methods below would never receive events.
        RxBus.get().register(this);
        EventBus.getDefault().register(this);
        // On a restore the fragment manager recreates the root fragment itself, so loading it
        // again would stack a second copy; the field takes the recreated one.
        if (savedInstanceState == null) {

            mainFragment = MainFragment.newInstance();
            loadRootFragment(R.id.fl_main_root, mainFragment);
        } else {
            mainFragment = findFragment(MainFragment.class);
        }
        // These callbacks only log which fragment becomes visible; the created callback just
        // delegates to the default.
        registerFragmentLifecycleCallbacks(new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentSupportVisible(SupportFragment fragment) {
                Log.i("MainActivity", "onFragmentSupportVisible--->" + fragment.getClass().getSimpleName());
            }

            @Override
            public void onFragmentCreated(SupportFragment fragment, Bundle savedInstanceState) {
                super.onFragmentCreated(fragment, savedInstanceState);
            }
        });
        
        //推送
        pushManager= new PushManager(this);
        // The push manager is initialized, styled and given its message receiver in this order;
        // its receiver field is what onDestroy unregisters.
        pushManager.init();
        pushManager.setStyleBasic(this);
        pushManager.registerMessageReceiver(this);
        String userId = null;
        // Only a logged-in user yields an id, and its trimmed text form becomes the push tag.
        if(UserDatabase.getInstance(this).isLogin()) {
            userId = UserDatabase.getInstance(this).getUserId().toString().trim();
        }
        if(!"".equals(userId)){
            pushManager.setPushTag(userId);
        }

        // A restore keeps the page the push opened at the first start, so it is handed over once.
        if (savedInstanceState == null) {
            handOverPushData();
        }
        
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }
    
    /**
     * Receives push info posted on RxBus under the "fromNotify" tag and opens the detail page only
     * when the page URL is present; a null object, a null URL or "" is ignored.
     */
    @Subscribe(tags = {@Tag("fromNotify")})
    public void fromNotify(PushVideoInfo pushVideoInfo){
        if(pushVideoInfo!=null&&pushVideoInfo.getPageUrl()!=null&&!"".equals(pushVideoInfo.getPageUrl())){
            mainFragment.toDetail(pushVideoInfo);
        }
    }
    
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onBackToFirstFragment() {

    }

    @Override
    protected void onResume() {
        // Marks this screen and the application as active; onPause clears both flags again.
        isResumed = true;
        BaseApplication.getInstance().isUpdating = true;

        super.onResume();
        // The analytics and push SDKs are told of each resume, and push delivery is resumed,
        // pairing with the calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.resumePush(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {

        isResumed = false;
        BaseApplication.getInstance().isUpdating = false;
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keys off the result code rather than the request code, so any screen returning 134
        // reaches this branch; the "isSuccess" extra defaults to false when absent.
        switch (resultCode) {
            case 134:
                boolean isSuccess = data.getBooleanExtra("isSuccess", false);
                mainFragment.setTabLoginData(isSuccess);
                break;
        }

    }

    /**
     * MainActivity is singleTask, so the splash's start for a push tapped while this screen lives
     * in the background comes here; its push data goes to the main fragment as at creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handOverPushData();
    }

    /**
     * 将推送附带的数据交给主页面
     */
    private void handOverPushData(){
        // With no intent or no extras nothing is passed on, so a plain start leaves the fragment's
        // notify message untouched.
        if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                // The literal text "null" becomes an empty string, while a missing key still
                // yields null from Bundle.getString; for example pageUrl "null" and videoUrl
                // "a.mp4" reach the fragment as "" and "a.mp4".
                String pageUrl = "null".equals(bundle.getString("pageUrl")) ? "" : bundle.getString("pageUrl");
                String videoUrl = "null".equals(bundle.getString("videoUrl")) ? "" : bundle.getString("videoUrl");
                String videoImage = "null".equals(bundle.getString("videoImage")) ? "" : bundle.getString("videoImage");
                String n_type = "null".equals(bundle.getString("n_type")) ?"":bundle.getString("n_type");
                
                PushVideoInfo pushVideoInfo = new PushVideoInfo();
                pushVideoInfo.setPageUrl(pageUrl);
                pushVideoInfo.setVideoUrl(videoUrl);
                pushVideoInfo.setVideoImage(videoImage);
                pushVideoInfo.setN_type(n_type);

                // The fragment receives the info even when every field is empty, and decides for
                // itself what to open.
                mainFragment.setNotifyMessage(pushVideoInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        /** 取消广播接收 */
        unregisterReceiver(pushManager.receiver);
        
        // The push receiver is released before the base teardown, and both buses are released
        // after it, so no share or bind event reaches the destroyed activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        RxBus.get().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onMainShareEvent(ShareEvent event) {

        // EventBus delivers on the posting thread by default, so the share is moved onto the UI
        // thread; any exception is logged by its message instead of crashing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    shareContent(event);
                } catch (Exception e) {
                    Logger.logErrorMessage(e.getMessage());
                }

            }
        });

    }

    @org.greenrobot.eventbus.Subscribe
    public void onBindWeChatEvent(BindWeChatEvent event) {

        // Same pattern as the share handler: the inherited confirm dialog is shown on the UI
        // thread, and failures are only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showConfirmDialog();
                } catch (Exception e) {
                    Logger.logErrorMessage(e.getMessage());
                }

            }
        });

    }
    
}
