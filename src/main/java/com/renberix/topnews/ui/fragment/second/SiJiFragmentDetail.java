/*
 * Shows a category detail screen with two child areas: a three-entry menu list and a content
 * fragment. Arguments carry the category id, name, a MessageNews and an isFirst flag. The content
 * fragment is picked by the menu position that ListCache remembers for the category, and
 * contentFragments caches each one by that position. After the first use, the isFirst flag and the
 * message are cleared, so a rebuilt view does not hand them out again.
 */
package com.renberix.topnews.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.topnews.R;
import com.renberix.topnews.cache.ListCache;
import com.renberix.topnews.model.MessageNews;
import com.renberix.topnews.model.sijitab.Menu;
import com.renberix.topnews.ui.fragment.BaseBackFragment;
import com.renberix.topnews.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public class SiJiFragmentDetail extends BaseBackFragment {
    private String categoryId;
    private String name;
    private boolean isFirst;
    private MessageNews messageNews;

    private MenuListFragment menuFragment;
    /**
     * Keyed by menu position (0, 1 or 2). Filled only in setupChildFragments and kept for the
     * fragment's lifetime, so a rebuilt view reuses an existing content fragment.
     */
    public Map<Integer, ContentFragment> contentFragments = new HashMap<>();

    public static SiJiFragmentDetail newInstance(String categoryId, String name, MessageNews messageNews, boolean isFirst) {
        SiJiFragmentDetail fragment = new SiJiFragmentDetail();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("name", name);
        bundle.putBoolean("isFirst", isFirst);
        bundle.putSerializable("messageNews", messageNews);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sijishiliao_detail, container, false);
    }

    @Override
    protected void readArguments(View rootView) {
        Bundle bundle = getArguments();
        categoryId = bundle.getString("categoryId");
        name = bundle.getString("name");
        // Bundle.getBoolean returns false when the key is absent, and onDestroyView rewrites this
        // key to false.
        isFirst = bundle.getBoolean("isFirst");
        messageNews = (MessageNews) bundle.getSerializable("messageNews");
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Logger.eHttp("<======>" + name + "===>onLazyInitView===>" + categoryId);
        setupChildFragments();
    }

    private void setupChildFragments() {
        ArrayList<com.renberix.topnews.model.sijitab.Menu> menuList = new ArrayList<>();
        menuList.add(new com.renberix.topnews.model.sijitab.Menu("最新", 0));
        menuList.add(new com.renberix.topnews.model.sijitab.Menu("最热", 1));
        menuList.add(new com.renberix.topnews.model.sijitab.Menu("专题", 2));
        menuFragment = MenuListFragment.newInstance(menuList, categoryId, name);
        loadRootFragment(R.id.fl_list_container, menuFragment);
        ContentFragment contentFragment;
        // The cached position indexes menuList below, so it must be 0, 1 or 2; anything else makes
        // menuList.get throw.
        int currentPos = ListCache.get().getMenuType(categoryId);
        contentFragment = contentFragments.get(currentPos);
        if(contentFragment == null){
            contentFragment = ContentFragment.newInstance(menuList.get(currentPos), categoryId, name, messageNews, isFirst);
            contentFragments.put(currentPos, contentFragment);
        } else {
            contentFragment.getArguments().putBoolean("isFirst", false);
            contentFragment.getArguments().putSerializable("messageNews", null);
        }
        replaceLoadRootFragment(R.id.fl_content_container, contentFragment, false);
    }

    @Override
    public String getMobcTag() {
        return "SiJiFragmentDetail";
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back press unconsumed, so handling passes on to the host.
        return false;
    }

    // 切换内容区域
    public void switchContentFragment(ContentFragment contentFragment) {
        // Looks up the ContentFragment child that is now loaded. If none has been loaded yet,
        // nothing is switched. The false argument keeps the replacement off the back stack.
        SupportFragment fragment = findChildFragment(ContentFragment.class);
        if (fragment == null) {
            return;
        }
        fragment.replaceFragment(contentFragment, false);
    }

    @Override
    public void onDestroyView() {
        Logger.eHttp("onDestroyView <===>"+name+"===>详情");
        // The arguments are cleared before super runs, so the next readArguments, after the view
        // is rebuilt, reads isFirst as false and a null message.
        getArguments().putBoolean("isFirst", false);
        getArguments().putSerializable("messageNews", null);
        super.onDestroyView();
    }
}
