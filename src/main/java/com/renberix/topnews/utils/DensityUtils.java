package com.renberix.topnews.utils;

import android.content.res.Resources;

/**
 * 尺寸转换工具，像素,密度尺寸互换
 */
public final class DensityUtils {
    /**
     * 构造
     */
    private DensityUtils() {
        // Throwing blocks instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5, which is 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static float px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The result is unrounded and uses system, not activity, metrics.
        return pxValue / scale;
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 sp
     */
    public static float px2sp(float pxValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }
}
