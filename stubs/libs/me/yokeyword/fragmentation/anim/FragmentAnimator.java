package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation's FragmentAnimator (me.yokeyword:fragmentation), a small version
 * written from this app's calls. It is only the value an activity picks in
 * onCreateFragmentAnimator(); this stand-in runs its fragment transactions without animation.
 */
public class FragmentAnimator {
}
