/*
 * Swipe-back fragment base that builds its view through createView, then in onViewCreated stores
 * the activity and root view and runs initView, initData and setListeners in that order. Data
 * loading is deferred to lazyLoad, which runs at most once, started by the first of three events:
 * becoming visible via setUserVisibleHint, being unhidden via onHiddenChanged, or
 * onActivityCreated while already visible. A subscription a subclass stores is released in
 * onDestroy, and toObservable and post wrap the default RxBus for ResultWrapper events.
 */
package com.renberix.topnews.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renberix.topnews.model.ResultWrapper;
import com.renberix.topnews.utils.Logger;
import com.renberix.topnews.utils.RxBus;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import rx.Observable;
import rx.Subscription;

public abstract class BaseSwipeBackFragment extends SwipeBackFragment {
    protected View rootView;
    protected Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    /**
     * Holds one subscription for a subclass; onDestroy unsubscribes it when non-null.
     */
    protected Subscription subscription;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        rootView = view;
        initAll(view, savedInstanceState);
        // Set only after initAll, so a visibility hint that arrives earlier does not start
        // lazyLoad before the views exist; onActivityCreated covers a fragment that was already
        // visible.
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Valid only after onViewCreated has set rootView; the return type is inferred from the
     * caller, so a wrong target type fails with a cast error at the assignment.
     */
    protected <E extends View> E findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    // 再次显示时会被触发
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoadIfNeeded();
        } else {
            onInvisibleToUser();
        }
    }


    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    // 可见性变化时触发，视图创建完成后才进行懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            lazyLoadIfNeeded();
        } else {
            onInvisibleToUser();
        }
    }

    /**
     * dataLoaded is set after lazyLoad returns and is never reset in this class, so repeated show
     * events load only once per instance.
     */
    protected void lazyLoadIfNeeded() {
        if (!dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            lazyLoadIfNeeded();
        }
    }

    /**
     * 视图创建完成，在此方法进行Fragment的数据初始化
     */
    protected void lazyLoad() {

    }

    /**
     * 视图已经不可见
     */
    protected void onInvisibleToUser() {

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    private void initAll(View view, Bundle savedInstanceState) {
        initView(view);
        initData(savedInstanceState);
        setListeners();
    }

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListeners();

    /**
     * open a other Activity
     */
    protected void openActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(activity, cls));
    }

    /**
     * show short toast
     */
    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Log information
     */
    protected void logInfo(String msg) {
        com.renberix.topnews.utils.Logger.i(msg);
    }


    //使用RxBus订阅事件
    public Observable<ResultWrapper> toObservable() {
        return RxBus.getDefault().toObservable(ResultWrapper.class);
    }

    public void post(ResultWrapper message) {
        RxBus.getDefault().post(message);
    }


    @Override
    public void onDestroyView() {
        Logger.eHttp(this + "===>销毁");
        super.onDestroyView();
    }
}
