/*
 * Applies the given theme resource ID to the activity.
 */
package com.renberix.topnews.utils;

import android.app.Activity;

public class ThemeUtils {

    public static void setTheme(Activity act, int theme) {
        act.setTheme(theme);
    }

}
