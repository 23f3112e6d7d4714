/*
 * Serves a fixed list of fragments to a view pager, giving one page per fragment and the page
 * titles from a parallel array.
 */
package com.renberix.topnews.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.utils.Logger;

import java.util.List;

public class TitlePagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    /**
     * When not null, the titles are read by page index, so the array needs at least as many
     * entries as there are fragments.
     */
    private String[] titles;

    public TitlePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title request is logged through Logger.eHttp with a suffix appended. A null titles
        // array gives every page an empty title.
        Logger.eHttp((titles == null ? "" : titles[position]) + "标题");
        return titles == null ? "" : titles[position];
    }
}
