/*
 * Serves pages to a ViewPager from two parallel lists. getItem and getCount use fragments, and
 * getPageTitle looks up the same position in titles, so both lists must stay in step.
 */
package com.norsavel.star.star.lotto;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norsavel.star.common.base.BaseFragment;

import java.util.List;

/**
 * 抽奖页的 ViewPager adapter：fragments 与 titles 顺序一致，标题供 TabLayout 使用
 */
public class LottoFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    public LottoFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept by reference, not copied; later changes to them only show after the
        // adapter is told to refresh.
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
        // titles needs at least as many entries as fragments, or asking for a title past its end
        // throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
