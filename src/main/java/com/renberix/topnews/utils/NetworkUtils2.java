package com.renberix.topnews.utils;

import android.content.Context;
import android.webkit.URLUtil;

public class NetworkUtils2 {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * Whether url is http or https; other schemes are for the page's own handler.
     */
    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
