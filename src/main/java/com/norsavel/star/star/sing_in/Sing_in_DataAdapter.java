/*
 * Feeds a grid with the current month: getCount is the leading blank cells plus the days of the
 * month, and getItem and getView turn a position into a day number by subtracting that offset. The
 * constructor fixes offset, last day and today once, then requests the signed days; when they
 * arrive, signedDays is refilled and the grid redrawn. Tapping today's cell while it is unsigned
 * posts a sign request, and success marks today, redraws and calls the optional OnSignedSuccess
 * listener.
 */
package com.norsavel.star.star.sing_in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.star.mine.integral.PointQueryBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 当月签到日历：月初前空出星期偏移，已签到的日期高亮（user/signDetail），点击今天签到（user/sign）
 */
public class Sing_in_DataAdapter extends BaseAdapter {

    private Context context;
    //月初 1 号之前的空格数，周日为 0
    private int offset;
    private int lastDay;
    private int today;
    private Set<Integer> signedDays = new HashSet<>();
    private OnSignedSuccess onSignedSuccess;

    public Sing_in_DataAdapter(Context context) {
        this.context = context;
        // If DataUtil.getFirstDayOfMonth() returns 4, offset is 3, so day 1 lands at position 3,
        // the fourth column.
        offset = DataUtil.getFirstDayOfMonth() - 1;
        lastDay = DataUtil.getCurrentMonthLastDay();
        // Calendar.DATE is the 1-based day of the month, the same numbering getView computes for
        // each cell.
        today = Calendar.getInstance().get(Calendar.DATE);
        getSignDays();
    }

    private void getSignDays() {
        // The three failure callbacks are empty, so on any failure signedDays keeps its current
        // contents and no extra cells highlight.
        new XRetrofitUtils.Builder().setUrl("user/signDetail").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                PointQueryBean.DataBean bean = JSON.parseObject(json, PointQueryBean.DataBean.class);
                // The zero-padded year-month pattern is the prefix that startsWith looks for in
                // created_time, built when the response arrives.
                String month = new SimpleDateFormat("yyyy-MM").format(new Date());
                // Clearing makes the response replace the set; it also drops a today added by
                // sign() before this response arrived, unless is_sign adds it back below.
                signedDays.clear();
                if (bean.getList() != null) {
                    for (int i = 0; i < bean.getList().size(); i++) {
                        String time = bean.getList().get(i).getCreated_time();
                        //created_time 形如 yyyy-MM-dd，只标记本月
                        if (time != null && time.length() >= 10 && time.startsWith(month)) {
                            // Characters 8 and 9 are the two-digit day; Integer.valueOf("07")
                            // yields 7, which matches the day numbers used in getView.
                            signedDays.add(Integer.valueOf(time.substring(8, 10)));
                        }
                    }
                }
                // today is marked from the is_sign flag even when the list holds no record for
                // today.
                if (bean.isIs_sign()) {
                    signedDays.add(today);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onServerError() {
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    private void sign() {
        new XRetrofitUtils.Builder().setUrl("user/sign").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                signedDays.add(today);
                notifyDataSetChanged();
                if (onSignedSuccess != null) {
                    onSignedSuccess.onSignedSuccess();
                }
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onServerError() {
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    @Override
    public int getCount() {
        // For example, offset 3 and a 31-day month give 34 cells.
        return offset + lastDay;
    }

    @Override
    public Object getItem(int position) {
        // Blank cells return 0; with offset 3, position 3 returns 1 and position 33 returns 31.
        return position < offset ? 0 : position - offset + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sing_in_date, parent, false);
        }
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_sing_in_date);
        // Recycled views can keep today's click listener, so clearing it first stops a reused cell
        // for another day from signing.
        convertView.setOnClickListener(null);
        if (position < offset) {
            tvDate.setText("");
            tvDate.setBackgroundColor(context.getResources().getColor(R.color.white));
            return convertView;
        }
        final int day = position - offset + 1;
        tvDate.setText(String.valueOf(day));
        // A signed day takes this branch even when it is today, so today's cell gets no listener
        // once signed and cannot sign again from the grid.
        if (signedDays.contains(day)) {
            tvDate.setTextColor(context.getResources().getColor(R.color.white));
            tvDate.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            tvDate.setTextColor(context.getResources().getColor(day == today ? R.color.colorPrimary : R.color.color_33));
            tvDate.setBackgroundColor(context.getResources().getColor(R.color.white));
            //只有今天可以签到
            if (day == today) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sign();
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * May be set after construction; sign() reads the field only when the request succeeds.
     */
    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess) {
        this.onSignedSuccess = onSignedSuccess;
    }

    public interface OnSignedSuccess {
        void onSignedSuccess();
    }
}
