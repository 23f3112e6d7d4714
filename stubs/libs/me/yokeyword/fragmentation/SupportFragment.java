package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

/**
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation), a small version
 * written from this app's calls. Fragments are stacked in the support FragmentManager: start()
 * adds the new fragment to this fragment's container, hides the one below and puts the change on
 * the back stack, so popping the back stack shows the one below again. Child stacks are loaded
 * into the child FragmentManager.
 * <p>
 * Visibility: a fragment is visible while it is resumed, not hidden, has the user-visible hint
 * (ViewPager pages) and its parent SupportFragment is visible. On each change it calls
 * onSupportVisible()/onSupportInvisible() and passes the change on to its children; the first
 * time it becomes visible after its view was created it calls onLazyInitView(Bundle) first.
 */
public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    private boolean resumed;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (FragmentLifecycleCallbacks callbacks : _mActivity.lifecycleCallbacks) {
            callbacks.onFragmentCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view built again is initialised lazily again.
        lazyInitDone = false;
    }

    /**
     * Called once, just before the first onSupportVisible() after the view was created.
     * Protected here, so subclasses may override it as protected or public.
     */
    protected void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /**
     * Return true to take the back key; false lets the parent fragment, then the activity
     * (pop, then finish) handle it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Opens toFragment on top of the stack this fragment is in: same container, the fragment
     * below is hidden, and back pops it.
     */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        int containerId = getId();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, toFragment);
        SupportFragment top = topFragment(fm, containerId);
        if (top != null) {
            ft.hide(top);
        }
        ft.addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Adds the root of a child stack into one of this fragment's containers.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, toFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces whatever is in one of this fragment's containers with toFragment.
     */
    public void replaceLoadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack) {
        replace(getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    /**
     * Replaces this fragment in its container with toFragment.
     */
    public void replaceFragment(SupportFragment toFragment, boolean addToBackStack) {
        replace(getFragmentManager(), getId(), toFragment, addToBackStack);
    }

    /**
     * The most recently added child fragment of the given class, or null.
     */
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragmentClass.isInstance(fragments.get(i))) {
                return fragmentClass.cast(fragments.get(i));
            }
        }
        return null;
    }

    private static void replace(FragmentManager fm, int containerId, SupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, toFragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    private static SupportFragment topFragment(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.getId() == containerId && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /**
     * Gives the back key to the top visible SupportFragment of fm, its own visible children first.
     * Returns whether one of them took it.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).supportVisible) {
                SupportFragment top = (SupportFragment) f;
                return dispatchBackPressed(top.getChildFragmentManager()) || top.onBackPressedSupport();
            }
        }
        return false;
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean visible = resumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
            for (FragmentLifecycleCallbacks callbacks : _mActivity.lifecycleCallbacks) {
                callbacks.onFragmentSupportVisible(this);
            }
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateVisibility();
            }
        }
    }
}
