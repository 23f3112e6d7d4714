/*
 * Sets up JPush for the app: init starts the SDK with the application context, setStyleBasic
 * registers a notification style, and registerMessageReceiver listens for the app's
 * message-received broadcast. setPushTag turns a comma-separated string into tags and posts it to
 * a Handler, which calls JPush setAliasAndTags. The callback logs the outcome and, on a timeout
 * while online, reposts the same tags to the Handler after 60 seconds. Retries therefore continue
 * until a call succeeds, fails with another code, or the device is offline.
 */
package com.renberix.topnews.presenter;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renberix.topnews.R;
import com.renberix.topnews.base.BaseApplication;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.NetworkUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 消息推送的管理
 */
public class PushManager {
    public static final String MESSAGE_RECEIVED_ACTION_NAME = "com.renberix.topnews.push.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_KEY = "message";
    public static final String EXTRAS_KEY = "extras";
    public static final int PUSH_REQUEST_CODE = 303;
    private static final int DELAY_MESSAGE_WHAT = 1003;
    private static final int SET_ALIAS_AND_TAGS = 1004;
    Context context;
    public PushManager(Activity activity) {
        this.context = activity;
    }
    public void init() {
        // Uses the application context from BaseApplication rather than the Activity passed to the
        // constructor.
        JPushInterface.init(BaseApplication.getInstance().getApplicationContext());
    }
    public PushReceiver receiver;
    public void registerMessageReceiver(Activity activity) {
        receiver = new PushReceiver();
        IntentFilter receiverIntentFilter = new IntentFilter();
        // Gives this receiver top priority among receivers of ordered broadcasts for the action.
        receiverIntentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        receiverIntentFilter.addAction(MESSAGE_RECEIVED_ACTION_NAME);

        // Registered on the given Activity, so unregistering must use that same Activity and the
        // receiver kept in the public field.
        activity.registerReceiver(receiver,receiverIntentFilter);
    }
    public void setStyleBasic(Activity activity) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(activity);
        builder.statusBarDrawable = R.drawable.icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;//设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;//设置为铃声
        // Registers the style in JPush as notification builder id 1: the app icon in the status
        // bar, removed when tapped, with the default sound.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }
    public class PushReceiver extends BroadcastReceiver {

        private PushReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent whose action is not MESSAGE_RECEIVED_ACTION_NAME.
            if (MESSAGE_RECEIVED_ACTION_NAME.equals(intent.getAction())) {
                String message = intent.getStringExtra(MESSAGE_KEY);
                String extras = intent.getStringExtra(EXTRAS_KEY);
                StringBuilder builder = new StringBuilder();
                builder.append(MESSAGE_KEY + " : " + message + "\n");
                if (!NetworkUtils.isEmpty(extras)) {
                    builder.append(EXTRAS_KEY + " : " + extras + "\n");
                }
            }
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the PushManager; both the first setPushTag request and the timeout retries go through it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_ALIAS_AND_TAGS :
                    // The alias argument is null and the tags come from msg.obj, which setPushTag
                    // and the retry both fill with a Set<String>.
                    JPushInterface.setAliasAndTags(BaseApplication.getInstance().getApplicationContext(),null, (Set<String>) msg.obj,tagAliasCallback);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // 极光平台的设置tags和alias的回调
    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Logger.info("Set tag and alias success");
                    break;
                // This code, logged as a timeout, retries only when a network connection is
                // present, sending the same tags again after 1000*60 = 60000 ms.
                case 6002:
                    Logger.info( "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtils.isConnected(BaseApplication.getInstance().getApplicationContext())) {
                        handler.sendMessageDelayed(handler.obtainMessage(SET_ALIAS_AND_TAGS,tags), 1000*60);
                    } else {
                        Logger.info("No network");
                    }
                    break;
                default:
                    String errorLog = "Failed with errorCode = " + code;
                    Logger.error(errorLog);
            }
        }
    };

    /**
     * 设置极光推送的tag，多个tag以逗号分隔
     */
    public void setPushTag(String pushTag) {
        // Null or empty input sends nothing.
        if (!TextUtils.isEmpty(pushTag)) {
            String[] split = pushTag.split(",");
            // LinkedHashSet drops repeated tags while keeping first-seen order, so
            // "news,sport,news" becomes [news, sport]; parts are not trimmed, so "a, b" yields "a"
            // and " b".
            Set<String> set = new LinkedHashSet<>();
            for (String s : split) {
                set.add(s);
            }
            handler.sendMessage(handler.obtainMessage(SET_ALIAS_AND_TAGS,set));
        }
    }
}
