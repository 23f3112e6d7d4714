package com.renberix.topnews.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renberix.topnews.base.BaseFragment;

/**
 * Base of the pages opened on top of others (and of the tab roots, through BaseMainFragment).
 * Adds the names its subclasses use for the host activity and the content view; the hooks and
 * their order are BaseFragment's.
 */
public abstract class BaseBackFragment extends BaseFragment {

    protected Activity mActivity;
    protected Activity hostActivity;
    protected Context mContext;
    /** The context requests are made with. */
    protected Context tag;
    /** The created content view, the same as rootView. */
    protected View contentView;
    protected boolean reReloadData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = activity;
        hostActivity = activity;
        mContext = activity;
        tag = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    /** The view with this id in the content view. */
    protected View getView(int id) {
        return rootView.findViewById(id);
    }
}
