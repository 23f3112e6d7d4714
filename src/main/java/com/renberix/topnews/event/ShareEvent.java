/*
 * Pairs the content with the target platform; both are stored as given, and null is not rejected.
 */
package com.renberix.topnews.event;

import com.renberix.topnews.umeng.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares content to platform.
 */
public class ShareEvent {
    public ShareContent content;
    public SHARE_MEDIA platform;

    public ShareEvent(ShareContent content, SHARE_MEDIA platform) {
        this.content = content;
        this.platform = platform;
    }
}
