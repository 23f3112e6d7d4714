/*
 * Base for the main screen fragment: it requires the host activity to implement
 * OnBackToFirstListener, failing in onAttach otherwise, and turns the back key into a double-press
 * exit that clears the list cache, cancels all subscriptions and finishes the activity.
 */
package com.renberix.topnews.ui.fragment;

import android.content.Context;

import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.net.SubscriptionManager;
import com.renberix.topnews.utils.ToastUtils;

public abstract class BaseMainFragment extends BaseBackFragment {
    // 两次按返回键退出的最大间隔
    private static final long exitInterval = 2000;
    private long lastBackTime = 0;

    protected OnBackToFirstListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBackToFirstListener) {
            listener = (OnBackToFirstListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBackToFirstListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Only a second press within 2000 ms exits; e.g. presses at 10000 and 11500 ms differ by
        // 1500 and exit, while a press at 12500 restarts the window and shows a toast. Returning
        // true consumes every press.
        if (System.currentTimeMillis() - lastBackTime < exitInterval) {
            ListCache.get().clearAll(_mActivity);
            SubscriptionManager.get().cancelAll();
            _mActivity.finish();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastUtils.showToast("再按一次退出");
        }
        return true;
    }

    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }
}
