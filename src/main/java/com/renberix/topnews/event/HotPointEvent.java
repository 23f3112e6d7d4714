/*
 * Both fields are fixed by the constructor and read directly by the receiver.
 */
package com.renberix.topnews.event;

/**
 * Shows or hides the red dot of the bottom tab at index.
 */
public class HotPointEvent {
    public int index;
    public boolean showDot;

    public HotPointEvent(int index, boolean showDot) {
        this.index = index;
        this.showDot = showDot;
    }
}
