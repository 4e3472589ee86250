/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, looked up by index.
 */
package com.norsavel.star.star.mine.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单列表的 ViewPager adapter，页序即 tab 序
 */
public class OrderVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> lists;

    /**
     * The list is kept by reference, so changing it after construction changes what the pager
     * sees.
     */
    public OrderVpAdapter(FragmentManager fm, List<Fragment> lists) {
        super(fm);
        this.lists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so this lookup stays in range while
        // the list does not shrink.
        return lists.get(position);
    }

    @Override
    public int getCount() {
        return lists.size();
    }
}
