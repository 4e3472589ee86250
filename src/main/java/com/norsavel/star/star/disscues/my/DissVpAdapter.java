/*
 * Feeds a view pager from a fixed list of fragments given by the caller: page i is
 * fragments.get(i), and the page count is the list size.
 */
package com.norsavel.star.star.disscues.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的讨论：我发布的 / 我评论的 两页
 */
public class DissVpAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the caller's list itself, so the caller's order is the page order.
     */
    private List<Fragment> fragments;

    public DissVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
