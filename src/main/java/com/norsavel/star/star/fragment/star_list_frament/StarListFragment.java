/*
 * Shows the star list: a radio row whose changes show the progress dialog for 500 ms, and a
 * RecyclerView of five star rows. Tapping any row adds a FansFragment to R.id.framelayout_star on
 * top of this fragment instead of replacing it. FansFragment's back arrow later replaces the
 * container's contents with a new StarListFragment.
 */
package com.norsavel.star.star.fragment.star_list_frament;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseAdapter;
import com.norsavel.star.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StarListFragment extends BaseFragment {

    RadioGroup rg_star_list;
    RecyclerView rlv_star_list;
    RadioButton rb;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v =  inflater.inflate(R.layout.fragment_star_list,container,false);
        rlv_star_list = (RecyclerView) v.findViewById(R.id.rlv_star_list);
        rg_star_list = (RadioGroup) v.findViewById(R.id.rg_star_list);
        rb = (RadioButton) v.findViewById(R.id.rb_star0);
        rb1 = (RadioButton) v.findViewById(R.id.rb_star1);
        rb2 = (RadioButton) v.findViewById(R.id.rb_star2);
        rb3 = (RadioButton) v.findViewById(R.id.rb_star3);
        // Checked before the listener is set, so the default selection shows no dialog.
        rb.setChecked(true);
        rg_star_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showprogressDialog();
                // The TimerTask dismisses the dialog 500 ms later on the Timer's thread, and each
                // change schedules its own Timer.
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                },500);
            }
        });
        rlv_star_list.setLayoutManager(new LinearLayoutManager(getContext()));
        StarListAdapter mAdapter = new StarListAdapter(getContext(),new ArrayList<String>());
        // A viewType of 1993 makes the adapter inflate the star row layout and wire each row to
        // the listener set below.
        mAdapter.setViewType(1993);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Unlike replace, add keeps this fragment attached beneath FansFragment. The
                // clicked position is not passed on, so every row opens the same screen.
                ft.add(R.id.framelayout_star,new FansFragment());
                ft.commit();
            }
        });
        rlv_star_list.setAdapter(mAdapter);
        return v;
    }
}
