package com.renberix.topnews.event;

/**
 * The feedback was sent, so its page can close.
 */
public class FeedBackDoneEvent {
}
