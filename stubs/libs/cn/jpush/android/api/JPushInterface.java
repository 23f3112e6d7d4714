package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface (push client). There is no push server to connect to and no
 * notification is ever drawn, so init, debug mode, stop/resume, the page hooks and the notification
 * builder change nothing. Setting tags always succeeds: the callback gets code 0 on the main
 * looper, and the tags are kept (getTags). It sends none of the broadcasts below; a test or tryout
 * sends them as the push service would.
 */
public class JPushInterface {
    /** The push service's broadcasts to the app (category = the app's package) and their extras. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static Set<String> tags = new LinkedHashSet<String>();

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setPushNotificationBuilder(Integer notificationBuilderId, BasicPushNotificationBuilder builder) {
    }

    /** Null tags leave the kept tags unchanged. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (tags != null) {
            JPushInterface.tags = new LinkedHashSet<String>(tags);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /** The tags last set. */
    public static Set<String> getTags() {
        return tags;
    }
}
