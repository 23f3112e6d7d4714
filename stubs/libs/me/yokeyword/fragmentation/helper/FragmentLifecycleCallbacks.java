package me.yokeyword.fragmentation.helper;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Stand-in for Fragmentation's FragmentLifecycleCallbacks (me.yokeyword:fragmentation), a small
 * version written from this app's calls. Registered with
 * SupportActivity.registerFragmentLifecycleCallbacks; the methods do nothing unless overridden.
 */
public class FragmentLifecycleCallbacks {

    /**
     * A SupportFragment of the activity has run onCreate.
     */
    public void onFragmentCreated(SupportFragment fragment, Bundle savedInstanceState) {
    }

    /**
     * A SupportFragment of the activity has become visible to the user.
     */
    public void onFragmentSupportVisible(SupportFragment fragment) {
    }
}
