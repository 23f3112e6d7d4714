/*
 * Carries a fragment instance built by the sender, ready to be started by the receiver.
 */
package com.renberix.topnews.event;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Asks the main fragment to open fragment on top of the current page.
 */
public class OpenFragmentEvent {
    public SupportFragment fragment;

    public OpenFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
