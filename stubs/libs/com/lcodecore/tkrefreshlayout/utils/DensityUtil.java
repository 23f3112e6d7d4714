package com.lcodecore.tkrefreshlayout.utils;

import android.content.Context;

/**
 * Stand-in for TwinklingRefreshLayout's DensityUtil (com.lcodecore:tkrefreshlayout), a small
 * version written from this app's calls.
 */
public class DensityUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
