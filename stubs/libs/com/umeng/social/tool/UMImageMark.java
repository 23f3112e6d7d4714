package com.umeng.social.tool;

import android.graphics.Bitmap;

/**
 * Stand-in for U-Share's UMImageMark: a watermark bitmap and where (Gravity) it sits on a shared
 * image.
 */
public class UMImageMark {
    private int gravity;
    private Bitmap markBitmap;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMarkBitmap(Bitmap markBitmap) {
        this.markBitmap = markBitmap;
    }
}
