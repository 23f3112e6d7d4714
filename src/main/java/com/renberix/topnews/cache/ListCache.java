/*
 * Process-wide singleton that stores lists as objects in the preference file named by cacheKey,
 * keyed by an order id. It also keeps an in-memory map from menu name to menu type. clearAll
 * empties both. The map is never persisted, so it starts empty in each process.
 */
package com.renberix.topnews.cache;

import android.content.Context;

import com.renberix.topnews.utils.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class ListCache extends PrefCache {
    private static ListCache instance;

    private ListCache() {
    }

    public static ListCache get() {
        if (instance == null) {
            synchronized (ListCache.class) {
                if (instance == null) {
                    instance = new ListCache();
                }
            }
        }
        return instance;
    }

    public <T> void saveList(Context context, String orderId, T list) {
        // The old entry is removed first so the new object fully replaces it.
        SharedPrefsUtils.removeKey(context, cacheKey, orderId);
        saveObject(context, cacheKey, orderId, list);
    }

    public <T> T getList(Context context, String orderId, Class<T> cls) {
        return getObject(context, cacheKey, orderId, cls);
    }

    private static void clearStoredList(Context context) {
        SharedPrefsUtils.clear(context, cacheKey);
    }

    private Map<String, Integer> menuTypes = new HashMap<>();

    private void clearMenuTypes() {
        menuTypes.clear();
    }

    public void clearAll(Context context) {
        clearStoredList(context);
        clearMenuTypes();
    }

    public boolean isHasCatch(Context context){
        return SharedPrefsUtils.isHasCatch(context,cacheKey);
    }
    public void saveMenuType(String menuName, Integer menuType) {
        menuTypes.put(menuName, menuType);
    }

    /**
     * 根据菜单名称获取 Id，未保存时返回 0
     */
    public int getMenuType(String menuName) {
        // An unknown name yields 0, so a stored type of 0 and a missing entry look the same to
        // callers.
        Integer menuType = menuTypes.get(menuName);
        if (menuType == null) {
            return 0;
        } else {
            return menuType;
        }
    }

    private static final String cacheKey = "siji";
}
