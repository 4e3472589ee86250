/*
 * Hosts two lottery pages in a ViewPager tied to a TabLayout, with a back icon that closes the
 * screen. onCreate inflates the layout, then initView finds the views, builds the fragment and
 * title lists in matching order and passes both to LottoFragmentAdapter. setupWithViewPager then
 * builds the tabs from the attached pager. setIndicator is a static helper that reaches into a
 * TabLayout by reflection to give its tabs equal widths and dp margins.
 */
package com.norsavel.star.star.lotto;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.base.BaseFragment;
import com.norsavel.star.star.lotto.fragment.MyLottoFragment;
import com.norsavel.star.star.lotto.fragment.PlatFormFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LottoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mLottoBack;
    private TextView mLottoChoujiang;
    private RelativeLayout mToolbarDisclose;
    private RelativeLayout mLayoutTitle1;
    private TabLayout mLottoTablayout;
    private ViewPager mLottoViewpager;
    private List<BaseFragment> fragments;
    private List<String> titles;
    /**
     * Starts this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,LottoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotto);
        // initData runs before initView, so nothing it did could touch the views, which are still
        // unset at that point.
        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        mLottoBack = (ImageView) findViewById(R.id.lotto_back);
        mLottoChoujiang = (TextView) findViewById(R.id.lotto_choujiang);
        mToolbarDisclose = (RelativeLayout) findViewById(R.id.toolbar_disclose);
        mLayoutTitle1 = (RelativeLayout) findViewById(R.id.layout_title1);
        mLottoTablayout = (TabLayout) findViewById(R.id.lotto_tablayout);
        mLottoViewpager = (ViewPager) findViewById(R.id.lotto_viewpager);

        mLottoChoujiang.setOnClickListener(this);
        mLottoBack.setOnClickListener(this);

        // The two lists are kept in the same order so the fragment at each position sits with the
        // title at that position.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();


        PlatFormFragment platFormFragment = new PlatFormFragment();
        MyLottoFragment myLottoFragment = new MyLottoFragment();

        fragments.add(platFormFragment);
        fragments.add(myLottoFragment);

        titles.add("平台抽奖");
        titles.add("个人抽奖");
        LottoFragmentAdapter vpOrderAdapter = new LottoFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mLottoViewpager.setAdapter(vpOrderAdapter);
        // Runs after setAdapter so the tabs are built from the adapter that is already attached.
        mLottoTablayout.setupWithViewPager(mLottoViewpager);



    }


    /**
     * Reads the TabLayout's private field slidingTabIndicator by reflection and treats it as the
     * LinearLayout of tab views. Each child gets zero padding, zero width with weight 1 so all
     * tabs share the row equally, full height, and the converted left and right margins. It
     * depends on that internal field name existing in the TabLayout class in use.
     */
    public static void setIndicator (TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, and the int cast truncates; for
        // example 3 dp at density 1.5 gives 4.5, stored as 4 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is matched here, and it simply finishes the activity.
        switch (view.getId()) {
            case R.id.lotto_back:
                finish();
                break;
        }
    }
}
