package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword:fragmentation), a small
 * version written from this app's calls: the horizontal choice of FragmentAnimator.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}
