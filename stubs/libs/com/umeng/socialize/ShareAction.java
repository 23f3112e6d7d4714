package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.io.File;

/**
 * Stand-in for U-Share's ShareAction: collects what to share and to which platform; share() hands
 * it to no platform app, tells the callback onStart and then, on the main looper, onResult (or
 * onError / onCancel, once, after answerNextWith). The last share is kept for a test to read
 * (last()).
 */
public class ShareAction {
    private static ShareAction last;
    private static String nextAnswer;

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private File file;
    private String subject;
    private UMShareListener callback;

    /**
     * The activity is ignored here; U-Share's ShareAction uses it to open the chosen platform's
     * app.
     */
    public ShareAction(Activity activity) {
    }

    /** The last ShareAction whose share() ran, or null. */
    public static ShareAction last() {
        return last;
    }

    /** How the platform answers the next share: "error" or "cancel" (then "result" again). */
    public static void answerNextWith(String answer) {
        nextAnswer = answer;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withFile(File file) {
        this.file = file;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }

    public void share() {
        last = this;
        final String answer = nextAnswer;
        nextAnswer = null;
        callback.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("error".equals(answer)) {
                    callback.onError(platform, new Throwable(platform + " did not take the share"));
                } else if ("cancel".equals(answer)) {
                    callback.onCancel(platform);
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}
