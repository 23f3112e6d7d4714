/*
 * Forwards a click to onNoDoubleClick unless it comes within INTERVAL_MILLIS of the previous
 * click.
 */
package com.renberix.topnews.listener;

import android.view.View;

/**
 * Click listener that drops clicks coming less than a second after the previous one, as
 * ThrottledClickListener does for list items.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int INTERVAL_MILLIS = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        boolean tooSoon = lastClickTime != 0 && now - lastClickTime < INTERVAL_MILLIS;
        // Updated even for dropped clicks, so taps 600 ms apart after an accepted one are all
        // dropped, since each gap is measured from the last tap.
        lastClickTime = now;
        if (!tooSoon) {
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
