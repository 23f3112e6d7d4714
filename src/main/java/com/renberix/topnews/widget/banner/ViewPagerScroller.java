/*
 * Makes every scroll a ViewPager starts through startScroll last scrollDuration milliseconds,
 * whatever duration the pager asks for. This takes effect only once initViewPagerScroll has put
 * the instance into the pager by reflection.
 */
package com.renberix.topnews.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a longer duration, put into a ViewPager in place of its own so that the banner
 * pages slide more slowly.
 */
public class ViewPagerScroller extends Scroller {
    // 滑动所需时间（毫秒）
    private int scrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored, so the timing the pager computes for each settle is
        // replaced by the fixed value.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * Replaces the ViewPager's private mScroller field with this scroller. A failure is only
     * printed and the pager keeps its own scroller.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // The field is looked up by name at run time. If the ViewPager in use has no such
            // field, the lookup throws and is caught below.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
