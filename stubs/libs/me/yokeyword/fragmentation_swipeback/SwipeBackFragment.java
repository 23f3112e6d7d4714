package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Stand-in for Fragmentation's SwipeBackFragment (me.yokeyword:fragmentation-swipeback), a small
 * version written from this app's calls. The app never attaches the swipe-back layout, so this is
 * a plain SupportFragment.
 */
public abstract class SwipeBackFragment extends SupportFragment {
}
