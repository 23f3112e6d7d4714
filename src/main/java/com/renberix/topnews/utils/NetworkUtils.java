/*
 * Small network checks: the active connection state from ConnectivityManager, and whether a URL
 * has a network scheme. isEmpty only forwards to TextFormatUtils.
 */
package com.renberix.topnews.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

public class NetworkUtils {

    public static boolean isEmpty(String value) {
        return TextFormatUtils.isEmpty(value);
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service counts as offline, and so does having no active network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether url is http or https; other schemes are for the page's own handler.
     */
    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
