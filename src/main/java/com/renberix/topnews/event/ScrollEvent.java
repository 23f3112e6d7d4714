/*
 * direction is stored as given; the constructor does not check it against -1 and 1.
 */
package com.renberix.topnews.event;

/**
 * Pages a list by one screen: direction -1 up, 1 down.
 */
public class ScrollEvent {
    public int direction;

    public ScrollEvent(int direction) {
        this.direction = direction;
    }
}
