/*
 * Drives a fixed chain of empty hook methods from the framework's fragment callbacks, so a
 * subclass overrides just the hooks it needs and they run in a known order. rootView, activity and
 * context are shared fields that the hooks read. Visibility changes reported by the fragmentation
 * library also record page start and end for analytics, under the name from getMobcTag.
 */
package com.renberix.topnews.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Template of the app's fragments; BaseMvpFragment and ui.fragment.BaseBackFragment build on it.
 * The subclasses name their hooks in several ways, and each hook a subclass overrides runs, in
 * this order:
 * <ol>
 * <li>activity and context are set when the fragment is attached;</li>
 * <li>the view is created by the first creation hook that returns one: createView, the two-argument
 * onCreateView, createContentView, onCreateContentView, initView(LayoutInflater, ViewGroup). It is
 * kept in rootView (a subclass that overrides the framework's onCreateView gets its view kept all
 * the same);</li>
 * <li>once the view exists: readArguments, then the view hooks initView(View),
 * onViewCreated(View), initViews(View), initViews(Bundle), initView(Bundle), initWebView,
 * onPrepare; then onPrepareData, initData, fillData; then the listener hooks initListeners,
 * initListener, setListeners, bindListeners, which may use what initData built (adapters, state
 * views); then onFragmentReady;</li>
 * <li>the first time the fragment is shown (onLazyInitView, again after the view was rebuilt):
 * onLazyInit, lazyLoad, lazyLoad(Bundle), onLazyLoad, onLazyLoad(Bundle), loadData.</li>
 * </ol>
 * While shown, the page is counted for analytics under getMobcTag().
 */
public abstract class BaseFragment extends SupportFragment {

    /**
     * Set both in onCreateView and in onViewCreated; it is null before the view exists and still
     * points at the old view after onDestroyView.
     */
    protected View rootView;
    protected Activity activity;
    protected Context context;

    /** The page name for analytics. */
    public abstract String getMobcTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // The parameter shadows the field here, so this.context is needed; the field gets the
        // activity, not the context passed in.
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A creation hook that returns null gives the fragment no view, and then onViewCreated and
        // all its hooks do not run.
        rootView = createView(inflater, container);
        return rootView;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Each creation hook falls through to the next, so the first one a subclass overrides
        // decides the view unless it calls super.
        return onCreateView(inflater, container);
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createContentView(inflater, container);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return onCreateContentView(inflater, container);
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater, container);
    }

    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set again here because a subclass that overrides the three-argument onCreateView
        // bypasses the assignment there.
        rootView = view;
        readArguments(view);
        // initView(view) and initView(savedInstanceState) are overloads chosen by parameter type,
        // so a View and a Bundle reach different hooks.
        initView(view);
        onViewCreated(view);
        initViews(view);
        initViews(savedInstanceState);
        // savedInstanceState is null on a first creation and non-null only when the fragment is
        // restored, so the Bundle hooks must handle both.
        initView(savedInstanceState);
        initWebView(savedInstanceState);
        onPrepare(savedInstanceState);
        onPrepareData();
        initData(savedInstanceState);
        fillData();
        initListeners();
        initListener();
        setListeners();
        bindListeners();
        onFragmentReady();
    }

    protected void readArguments(View rootView) {
    }

    protected void initView(View view) {
    }

    protected void onViewCreated(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initWebView(Bundle savedInstanceState) {
    }

    protected void onPrepare(Bundle savedInstanceState) {
    }

    protected void onPrepareData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void fillData() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void onFragmentReady() {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onLazyInit();
        lazyLoad();
        lazyLoad(savedInstanceState);
        onLazyLoad();
        onLazyLoad(savedInstanceState);
        loadData();
    }

    protected void onLazyInit() {
    }

    protected void lazyLoad() {
    }

    protected void lazyLoad(Bundle savedInstanceState) {
    }

    protected void onLazyLoad() {
    }

    protected void onLazyLoad(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // onPageStart and onPageEnd are paired by the getMobcTag value, so it must return the same
        // name for both calls.
        MobclickAgent.onPageStart(getMobcTag());
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        MobclickAgent.onPageEnd(getMobcTag());
        // Both invisibility hooks run after the page end is recorded; onInVisible is public, so
        // other code can call it as well.
        onInvisibleToUser();
        onInVisible();
    }

    protected void onInvisibleToUser() {
    }

    public void onInVisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    protected void onViewDestroyed() {
    }

    /**
     * The title of the article page for an article of type nType: "资讯视频" for the video types
     * "5" and "6", else "资讯详情".
     */
    protected String getWebViewTitle(String nType) {
        // A null nType matches neither literal and gives the article title; for example "5" gives
        // the video title and "1" the article title.
        return "5".equals(nType) || "6".equals(nType) ? "资讯视频" : "资讯详情";
    }
}
