/*
 * Shows a fan list screen with two rows of radio buttons, a back arrow and a five-row list. Each
 * change in either radio row, and the first creation of the view, shows the base class's progress
 * dialog and schedules its dismissal 500 ms later on a new Timer. The top row also swaps the text
 * colours of its two buttons. The back arrow puts a new StarListFragment into
 * R.id.framelayout_star, the same container that StarListFragment adds this fragment to.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FansFragment extends BaseFragment {
    RadioGroup rg_star_list;
    RadioGroup rg_star_top;
    RecyclerView rlv_star_list;
    ImageView iv_back;
    RadioButton rb;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb_star_top0;
    RadioButton rb_star_top1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fans, container,false);
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        rlv_star_list = (RecyclerView) v.findViewById(R.id.rlv_star_list);
        rg_star_list = (RadioGroup) v.findViewById(R.id.rg_star_list);
        rb = (RadioButton) v.findViewById(R.id.rb_star0);
        rb1 = (RadioButton) v.findViewById(R.id.rb_star1);
        rb2 = (RadioButton) v.findViewById(R.id.rb_star2);
        rb3 = (RadioButton) v.findViewById(R.id.rb_star3);
        rg_star_top = (RadioGroup) v.findViewById(R.id.rg_star_top);
        rb_star_top0 = (RadioButton) v.findViewById(R.id.rb_star_top0);
        rb_star_top1 = (RadioButton) v.findViewById(R.id.rb_star_top1);

        // Both defaults are checked before any listener is registered, so these first checks show
        // no dialog and leave the top row's text colours as the layout sets them.
        rb.setChecked(true);
        rb_star_top0.setChecked(true);

        rg_star_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The TimerTask dismisses the dialog on the Timer's own thread, not in this change
                // handler, and each change starts a fresh Timer.
                showprogressDialog();
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                },500);
            }
        });
        rg_star_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showprogressDialog();
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                },500);
                // The checked tab gets white text and the other tab gets color_F54B64. For
                // example, picking rb_star_top1 makes rb_star_top0 color_F54B64 and rb_star_top1
                // white.
                if (rb_star_top0.isChecked()){
                    rb_star_top0.setTextColor(getResources().getColor(R.color.white));
                    rb_star_top1.setTextColor(getResources().getColor(R.color.color_F54B64));
                } else {
                    rb_star_top0.setTextColor(getResources().getColor(R.color.color_F54B64));
                    rb_star_top1.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list fragment replaces this one in the same container, so only it stays
                // attached.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.framelayout_star,new StarListFragment());
                ft.commit();
            }
        });
        rlv_star_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list passed in is empty, but the row count comes from StarListAdapter.getItemCount,
        // which returns 5, so five rows appear.
        StarListAdapter mAdapter = new StarListAdapter(getContext(),new ArrayList<String>());
        // Any value other than 1993 selects the fans row layout and leaves the rows without click
        // handling.
        mAdapter.setViewType(1994);
        rlv_star_list.setAdapter(mAdapter);
        // This is the same 500 ms dialog as in the radio listeners, shown once when the view is
        // created.
        showprogressDialog();
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        },500);
        return v;
    }
}
