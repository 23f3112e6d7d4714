package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.social.tool.UMImageMark;

/**
 * Stand-in for U-Share's UMImage: an image to share, given by URL or by drawable resource (then
 * optionally with a watermark).
 */
public class UMImage extends BaseMediaObject {
    private int resId;
    private UMImageMark mark;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        this(context, resId, null);
    }

    public UMImage(Context context, int resId, UMImageMark mark) {
        super(null);
        this.resId = resId;
        this.mark = mark;
    }
}
