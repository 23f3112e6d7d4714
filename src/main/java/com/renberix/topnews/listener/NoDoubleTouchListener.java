/*
 * Turns the down event of a touch into one onNoDoubleTouch call, with the same one-second throttle
 * as the click listener.
 */
package com.renberix.topnews.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reacts once per touch (on its down event) and drops touches coming less than
 * a second after the previous one. Dropped and other events are left unconsumed.
 */
public abstract class NoDoubleTouchListener implements View.OnTouchListener {

    private static final int INTERVAL_MILLIS = 1000;
    private long lastTouchTime = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // Returning false hands move and up events to the view's own touch handling.
            return false;
        }
        long now = System.currentTimeMillis();
        boolean tooSoon = lastTouchTime != 0 && now - lastTouchTime < INTERVAL_MILLIS;
        // Even a dropped touch resets the timer, so touches 500 ms apart keep being dropped.
        lastTouchTime = now;
        return !tooSoon && onNoDoubleTouch(v, event);
    }

    public abstract boolean onNoDoubleTouch(View v, MotionEvent event);
}
