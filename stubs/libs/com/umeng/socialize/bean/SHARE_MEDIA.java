package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Stand-in for U-Share's SHARE_MEDIA: the platforms one can share to or sign in with.
 */
public enum SHARE_MEDIA {
    GENERIC, SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, DOUBAN, RENREN, FACEBOOK, TWITTER, LINKEDIN,
    KAKAO, VKONTAKTE, DROPBOX;

    /** The share-board entry of this platform. */
    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
