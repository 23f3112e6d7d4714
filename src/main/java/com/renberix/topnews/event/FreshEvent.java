/*
 * Carries one message string, set once by the constructor.
 */
package com.renberix.topnews.event;

/**
 * Asks the author page to load its details again.
 */
public class FreshEvent {
    public String message;

    public FreshEvent(String message) {
        this.message = message;
    }
}
