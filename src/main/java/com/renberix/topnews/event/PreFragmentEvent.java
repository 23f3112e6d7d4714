package com.renberix.topnews.event;

/**
 * The article page is about to open another page: playing videos are released.
 */
public class PreFragmentEvent {
}
