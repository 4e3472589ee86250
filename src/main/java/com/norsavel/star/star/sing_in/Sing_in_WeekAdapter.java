/*
 * Supplies the seven weekday header cells for the sign-in grid from a fixed array, with position 0
 * as Sunday, so header column n sits above grid column n of Sing_in_DataAdapter.
 */
package com.norsavel.star.star.sing_in;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * 签到日历的星期表头，从周日开始，与 DataUtil.getFirstDayOfMonth 的取值一致
 */
public class Sing_in_WeekAdapter extends BaseAdapter {

    /**
     * The order fixes the columns: reordering these labels would misalign them with the data grid,
     * whose blank-cell offset counts from Sunday.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private Context context;

    public Sing_in_WeekAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return WEEKS.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to 6 throw ArrayIndexOutOfBoundsException.
        return WEEKS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; the label is set on every call, so a
        // reused cell never keeps its old text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sing_in_week, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sing_in_week)).setText(WEEKS[position]);
        return convertView;
    }
}
