/*
 * Serves fragments and page titles from two caller-supplied lists, matched by position. The count
 * comes from fragments alone, so titles needs at least as many entries, or getPageTitle throws for
 * the missing positions. Both lists are kept as given, not copied.
 */
package com.norsavel.star.star.audio_visual_library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 视听馆两页（公共视听馆 / 我的视听馆）的 adapter，标题供 TabLayout 使用
 */
public class NoVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public NoVpAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        return titles.get(position);
    }
}
