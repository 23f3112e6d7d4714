package com.renberix.topnews.theme.colorUi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renberix.topnews.base.BaseApplication;

/**
 * The theme's own preferences file ("theme" = 1 for light, anything else for night).
 */
public class ThemePrefs {
    private static final String FILE_NAME = "theme_prefs";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
