package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

/**
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation), a small version
 * written from this app's calls. It holds the root of the fragment stack and routes the back key:
 * first to the top visible SupportFragment (its visible children first), then it pops the back
 * stack, then it finishes the activity.
 */
public class SupportActivity extends AppCompatActivity {

    final List<FragmentLifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();

    /**
     * The animator picked by onCreateFragmentAnimator(). Transactions run without animation.
     */
    private FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentAnimator = onCreateFragmentAnimator();
    }

    /**
     * Adds the first fragment of the stack into the container.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        // The root is not put on the back stack, so onBackPressedSupport finishes the activity at
        // zero entries. In Fragmentation the root is on the back stack, and the activity finishes
        // once no more than one entry is left.
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment of the given class in the activity's fragment manager, or null.
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        lifecycleCallbacks.add(callbacks);
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /**
     * Reached when no fragment took the back key: pops the top fragment, or finishes the
     * activity when only the root is left.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }
}
