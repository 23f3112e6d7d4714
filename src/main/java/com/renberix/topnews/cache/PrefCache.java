/*
 * Base for caches: saveObject and getObject delegate to SharedPrefsUtils, storing each object
 * under a key inside a named preference file.
 */
package com.renberix.topnews.cache;

import android.content.Context;

import com.renberix.topnews.utils.SharedPrefsUtils;

/**
 * 数据缓存类
 */
public class PrefCache {
    protected <T> void saveObject(Context context, String prefName, String key, T list) {
        SharedPrefsUtils.setObject(context, prefName, key, list);
    }

    protected <T> T getObject(Context context, String prefName, String key, Class<T> cls) {
        return SharedPrefsUtils.getObject(context, prefName, key, cls);
    }

}
