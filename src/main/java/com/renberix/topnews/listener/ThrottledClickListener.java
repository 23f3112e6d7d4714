/*
 * Item-click listener for BaseQuickAdapter lists that forwards a click to onClick only if at least
 * intervalMillis have passed since the previous click, dropped clicks included.
 */
package com.renberix.topnews.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 防止快速连击
 */
public abstract class ThrottledClickListener implements BaseQuickAdapter.OnItemClickListener {

    // 点击的时间
    private long lastClickTime = 0;
    // 点击的间隔，单位是毫秒
    private int intervalMillis = 1000;
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, with clicks at 5000, 5600, 6400 and 7500 ms, 5000 passes, 5600 and 6400 are
        // dropped as each is under 1000 ms after the last, and 7500 passes; lastClickTime 0 lets
        // the first click through.
        if (lastClickTime != 0 && (currentTimeMillis - lastClickTime) < intervalMillis) {
            // 小于间隔时间，不响应
            lastClickTime = currentTimeMillis;
            return;
        } else {
            // 大于间隔时间，响应
            lastClickTime = currentTimeMillis;
            onClick(view,position);
        }
    }

    /**
     * 真正的点击事件
     */
    public abstract void onClick(View view,int position);
}
