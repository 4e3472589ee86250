/*
 * Builds the sign-in calendar screen. On creation it binds the layout's views and registers itself
 * as click handler for the back, detail, conversion and month header views. It then shows the
 * current year-month label from DataUtil and attaches a week header adapter and a date grid
 * adapter. The back view closes the screen. Sign-success callbacks are not handled here; they are
 * passed through to the date adapter.
 */
package com.norsavel.star.star.sing_in;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;

public class SingInActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mSingInBack;
    private TextView mSingInDetail;
    private TextView mSingInPrice;
    private TextView mSingInEarnings;
    private TextView mSingInConversion;
    private ProgressBar mSingInProgressbar;
    private TextView mSingInCount;
    private TextView mSingInTime;
    private GridView mSingInGvWeek;
    private GridView mSingInGvDate;
    /**
     * Kept as a field, unlike the week adapter, so setOnSignedSuccess can still reach it after
     * initView has run.
     */
    private Sing_in_DataAdapter adapterDate;
    private RelativeLayout mSingInTimeRelat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singin);
        // Must follow setContentView, because every findViewById in initView looks up views in the
        // layout just set.
        initView();
    }

    private void initView() {
        mSingInBack = (ImageView) findViewById(R.id.sing_in_back);
        //返回按钮监听
        mSingInBack.setOnClickListener(this);
        mSingInDetail = (TextView) findViewById(R.id.sing_in_detail);
        //奖励明细按钮监听
        mSingInDetail.setOnClickListener(this);
        //拥有的奖励米板
        mSingInPrice = (TextView) findViewById(R.id.sing_in_price);
        mSingInEarnings = (TextView) findViewById(R.id.sing_in_earnings);
        mSingInConversion = (TextView) findViewById(R.id.sing_in_conversion);
        //兑换按钮监听
        mSingInConversion.setOnClickListener(this);
        mSingInProgressbar = (ProgressBar) findViewById(R.id.sing_in_progressbar);
        //积累的签到数
        mSingInCount = (TextView) findViewById(R.id.sing_in_count);
        //当前年月
        mSingInTime = (TextView) findViewById(R.id.sing_in_time);

        mSingInTimeRelat = (RelativeLayout) findViewById(R.id.sing_in_time_relat);
        mSingInTimeRelat.setOnClickListener(this);
        //星期表
        mSingInGvWeek = (GridView) findViewById(R.id.sing_in_gvWeek);
        //签到日期表
        mSingInGvDate = (GridView) findViewById(R.id.sing_in_gvDate);
        //显示当前年月
        mSingInTime.setText(DataUtil.getCurrentYearAndMonth());
        // The week header adapter is not kept in a field, since nothing here needs it again after
        // it is attached.
        mSingInGvWeek.setAdapter(new Sing_in_WeekAdapter(this));
        adapterDate = new Sing_in_DataAdapter(this);
        mSingInGvDate.setAdapter(adapterDate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sing_in_back:
                finish();
                break;

        }
    }

    /**
     * Passes the listener on to the date adapter. adapterDate is only assigned in initView, so
     * calling this before onCreate has run throws a NullPointerException.
     */
    public void setOnSignedSuccess(Sing_in_DataAdapter.OnSignedSuccess onSignedSuccess){
        adapterDate.setOnSignedSuccess(onSignedSuccess);
    }
}
