/*
 * Static mutable flags shared across screens, plus fixed request codes; the flags are plain fields
 * with no synchronization.
 */
package com.renberix.topnews.constants;

/**
 * App-wide flags and request codes.
 */
public class AppConstants {

    /** Tabs with new content whose red dot is shown: home, video, doctor. */
    public static boolean isHomeRefreshing;
    public static boolean isVideoRefreshing;
    public static boolean isDoctorRefreshing;

    /** The current connectivity, kept up to date by BaseApplication. */
    public static boolean isNetworkAvailable = true;

    /** Mark the "reading history" and "share history" lists, the two whose items can be deleted. */
    public static final int requestCodeLogin = 1001;
    /**
     * Distinct request codes let one onActivityResult tell the two results apart.
     */
    public static final int requestCodeShare = 1002;
}
