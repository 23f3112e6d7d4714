/*
 * Splits the push SDK's broadcasts by action. A custom message is re-broadcast under PushManager's
 * action with its text and extras. For notifications, the extra JSON is parsed into PushVideoInfo.
 * An opened notification then either goes to the running app over RxBus or starts SplashActivity
 * with the push fields. A received notification sets the matching refresh flag in AppConstants and
 * posts a HotPointEvent for that tab.
 */
package com.renberix.topnews.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hwangjr.rxbus.RxBus;
import com.renberix.topnews.base.BaseApplication;
import com.renberix.topnews.constants.AppConstants;
import com.renberix.topnews.event.HotPointEvent;
import com.renberix.topnews.model.PushVideoInfo;
import com.renberix.topnews.presenter.PushManager;
import com.renberix.topnews.ui.activity.SplashActivity;
import com.renberix.topnews.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's broadcasts (declared in the manifest). The push's data is the extra
 * JSON with pageUrl, videoUrl, videoImage and n_type.
 * - A tapped notification opens its page: through RxBus "fromNotify" while the main screen is in
 *   the foreground, else by starting the splash with the push extras.
 * - A custom message goes on to PushManager's receiver.
 * - A received notification shows the red dot of the tab where its content lives: video (n_type 5,
 *   6) on tab 1, doctor Q&A (8) on tab 2, the rest on home (0).
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read for every action; it is null when the push carried no extra JSON.
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent message = new Intent(PushManager.MESSAGE_RECEIVED_ACTION_NAME);
            message.putExtra(PushManager.MESSAGE_KEY, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            message.putExtra(PushManager.EXTRAS_KEY, extra);
            context.sendBroadcast(message);
            // Returns early, so custom messages never reach the JSON parsing below.
            return;
        }
        // Without an extra, an empty PushVideoInfo is used and no parse is tried.
        PushVideoInfo push = extra == null ? new PushVideoInfo() : JsonUtils.json2ObjectNoAES(extra, PushVideoInfo.class);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // BaseApplication's isUpdating flag picks the route: when set, the push goes over
            // RxBus as "fromNotify"; otherwise the app is started from the splash.
            if (BaseApplication.getInstance().isUpdating) {
                RxBus.get().post("fromNotify", push);
            } else {
                Intent splash = new Intent(context, SplashActivity.class);
                splash.putExtra("pageUrl", push.getPageUrl());
                splash.putExtra("videoUrl", push.getVideoUrl());
                splash.putExtra("videoImage", push.getVideoImage());
                splash.putExtra("n_type", push.getN_type());
                splash.putExtra("fromPush", true);
                // NEW_TASK is needed because a receiver's context is not an Activity.
                splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splash);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int tab;
            // n_type is compared as a string, so a null or unknown type falls to the home branch.
            // For example, "6" sets the video flag and tab 1.
            if ("5".equals(push.getN_type()) || "6".equals(push.getN_type())) {
                AppConstants.isVideoRefreshing = true;
                tab = 1;
            } else if ("8".equals(push.getN_type())) {
                AppConstants.isDoctorRefreshing = true;
                tab = 2;
            } else {
                AppConstants.isHomeRefreshing = true;
                tab = 0;
            }
            // HotPointEvent(tab, true) asks for that tab's red dot to show; the refresh flag set
            // above stays set.
            EventBus.getDefault().post(new HotPointEvent(tab, true));
        }
    }
}
