package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for U-Share's UMShareAPI (share and third-party sign-in). There is no platform app to
 * talk to: WeChat, WeChat Moments, QQ and QZone count as installed, and a profile request answers,
 * on the main looper, with the identity set through setSignInIdentity (by a test or a tryout), or
 * with an error while none is set. A platform whose profile was fetched counts as authorized until
 * its authorization is deleted.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private static Map<String, String> signInIdentity;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The user data (keys such as name, uid, openid, iconurl) a profile request answers with; null for none. */
    public static void setSignInIdentity(Map<String, String> identity) {
        signInIdentity = identity;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // This is a fixed answer, whatever is on the device; U-Share's isInstall checks whether
        // the platform's app is really installed.
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                || platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity = signInIdentity;
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("no signed-in " + platform + " user"));
                } else {
                    authorized.add(platform);
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<String, String>(identity));
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.remove(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Nothing is pending across a recreation here: no platform app is ever opened. */
    public void fetchAuthResultWithBundle(Activity activity, Bundle savedInstanceState, UMAuthListener listener) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** No platform app is started, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
