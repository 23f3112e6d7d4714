package com.renberix.topnews.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renberix.topnews.base.BaseFragment;
import com.renberix.topnews.model.channel.YSChannel;

import java.util.List;

/**
 * One page per channel: page i shows fragments.get(i) and is titled with channels.get(i). Both
 * lists are the callers' own, so their edits show after notifyDataSetChanged.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<YSChannel> channels;

    public ChannelPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<YSChannel> channels) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The page's fragment tag is built from this id. It follows the fragment, not the position, so
     * a moved channel keeps its page.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so added, removed and moved channels show.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).category_name;
    }
}
