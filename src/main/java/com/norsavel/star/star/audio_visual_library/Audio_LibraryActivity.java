/*
 * Hosts a two-tab screen: a TabLayout bound to a swipeable pager whose adapter holds the public
 * and personal audio-visual fragments, titled by index from mTitleData. After the tab bar is laid
 * out, setIndicator restyles each tab view by reflection so the tabs share the width equally with
 * fixed side margins. The static flag in AudioStaticModel picks the starting tab: false opens the
 * second tab, and onDestroy sets it to true.
 */
package com.norsavel.star.star.audio_visual_library;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavel.star.R;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.star.main.AudioStaticModel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Audio_LibraryActivity extends AppCompatActivity {
    private RelativeLayout mLayoutTitle;

    private TabLayout mTab;
    private NoSrcollViewPage mVp;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_library);
        StatusBarUtils.transparencyBar(this);
        initView();

    }

    private void initView() {
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mTab = (TabLayout) findViewById(R.id.tab);
        mVp = (NoSrcollViewPage) findViewById(R.id.vp);
        StatusBarUtils.transparencyBar(this);
        // Titles are matched to fragments by position, so both lists must keep the same order:
        // index 0 is the public library and index 1 is the user's own.
        ArrayList<String> mTitleData = new ArrayList<>();
        mTitleData.add("公共视听馆");
        mTitleData.add("我的视听馆");

        ArrayList<Fragment> list_fragment = new ArrayList<>();

        Public_Audio_VisualFragment tab1Interface = new Public_Audio_VisualFragment();
        My_Audio_VisualFragment tab2Interface = new My_Audio_VisualFragment();
        list_fragment.add(tab1Interface);
        list_fragment.add(tab2Interface);
        NoVpAdapter noVpAdapter = new NoVpAdapter(getSupportFragmentManager(), list_fragment, mTitleData);
        mVp.setAdapter(noVpAdapter);
        // setupWithViewPager creates one tab per adapter page, so it has to run after setAdapter
        // has attached the adapter.
        mTab.setupWithViewPager(mVp);
        // Posting delays the restyling until the tab bar has been measured and its tab views
        // exist; run synchronously, the strip could still have no children.
        mTab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTab, 52, 52);
            }
        });
        // A false flag opens the second tab; otherwise the pager keeps its default first page.
        if (AudioStaticModel.flag == false) {
            mVp.setCurrentItem(1);
        }
    }

    /**
     * Reaches into TabLayout's private slidingTabIndicator by reflection. If the support library renames
     * that field, getDeclaredField fails, tabStrip stays null and the next line throws.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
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

        // Converts dp to pixels with the system display density, and the int cast drops any
        // fraction. At density 3.0, 52dp becomes 156px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 gives every tab an equal share of the strip. The padding
            // is cleared and the margins pull in each tab's edges, so the indicator under the
            // selected tab becomes narrower.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this screen is destroyed, the next launch opens on the first tab unless other code
        // sets the flag to false first.
        AudioStaticModel.flag = true;

    }
}
