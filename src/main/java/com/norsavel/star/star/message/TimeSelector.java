/*
 * Holds one Calendar, selected, in step with five picker columns. setHandler must run before show:
 * show reads startTime and endTime to clamp the starting value and to build the year column. Each
 * column's listener writes its own field into selected, and a year or month change also rebuilds
 * the day column from selected. The columns always list whole months, days, hours and minutes, so
 * a value chosen at the edge of the range can fall outside it. In that case confirm sends the
 * bound.
 */
package com.norsavel.star.star.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.star.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、日、时、分五列选择。setHandler 给出回调和可选范围（yyyy-MM-dd HH:mm），show 从当前时间开始选；
 * “确定”回调所选时间（超出范围按范围边界），“取消”回调 "0"。
 */
public class TimeSelector extends LinearLayout {
    /**
     * Shared by the bounds parsed in setHandler and the string sent on confirm: minute precision,
     * 24-hour clock.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private PickerView pv_year, pv_month, pv_day, pv_hour, pv_minute;
    private ResultHandler handler;
    /**
     * The two bounds are only filled by setHandler; until then both hold the construction time.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    /**
     * Replaced by a new instance on each show, then changed field by field by the column
     * listeners.
     */
    private Calendar selected = Calendar.getInstance();

    public TimeSelector(Context context) {
        this(context, null);
    }

    public TimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_timeselector, this, true);
        pv_year = (PickerView) findViewById(R.id.pv_year_ts);
        pv_month = (PickerView) findViewById(R.id.pv_month_ts);
        pv_day = (PickerView) findViewById(R.id.pv_day_ts);
        pv_hour = (PickerView) findViewById(R.id.pv_hour_ts);
        pv_minute = (PickerView) findViewById(R.id.pv_minute_ts);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel_ts);
        TextView tv_select = (TextView) findViewById(R.id.tv_select_ts);

        pv_year.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The day goes to 1 before the year changes, so a day missing from the new month
                // cannot roll the date forward. For example, the 29th of February would become the
                // 1st of March in a non-leap year. The day column then restarts at 01.
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(Calendar.YEAR, Integer.parseInt(text));
                initDay();
            }
        });
        pv_month.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selected.set(Calendar.DAY_OF_MONTH, 1);
                // The labels run 01 to 12 and Calendar months are 0-based, so "03" is stored as 2.
                selected.set(Calendar.MONTH, Integer.parseInt(text) - 1);
                initDay();
            }
        });
        pv_day.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selected.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text));
            }
        });
        pv_hour.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selected.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
            }
        });
        pv_minute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selected.set(Calendar.MINUTE, Integer.parseInt(text));
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle("0");
            }
        });
        tv_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // result points at selected or at one of the bound Calendars, and it is only read,
                // so none of them changes.
                Calendar result = selected;
                if (result.before(startTime)) {
                    result = startTime;
                } else if (result.after(endTime)) {
                    result = endTime;
                }
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(result.getTime()));
            }
        });
    }

    /**
     * Both bounds must match FORMAT; otherwise parse throws IllegalArgumentException and the
     * handler is stored but the bounds stay as they were.
     */
    public void setHandler(ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        startTime.setTime(parse(startDate));
        endTime.setTime(parse(endDate));
    }

    public void show() {
        selected = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so that a now equal to the end bound at minute level
        // does not count as after it.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        if (selected.before(startTime)) {
            selected.setTime(startTime.getTime());
        } else if (selected.after(endTime)) {
            selected.setTime(endTime.getTime());
        }
        int startYear = startTime.get(Calendar.YEAR);
        // The year index counts from the start year: with a start of 2020 and a selected year of
        // 2023 it is 3.
        setPicker(pv_year, startYear, endTime.get(Calendar.YEAR), selected.get(Calendar.YEAR) - startYear);
        // MONTH is already 0-based, so it is the index into the 01..12 labels unchanged.
        setPicker(pv_month, 1, 12, selected.get(Calendar.MONTH));
        setPicker(pv_hour, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setPicker(pv_minute, 0, 59, selected.get(Calendar.MINUTE));
        // The day column is built last because it needs the final year and month of selected.
        initDay();
        setVisibility(VISIBLE);
    }

    // 日的列随年、月变化：1 到当月最后一天
    private void initDay() {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        // The column length follows the month in selected (28, 29, 30 or 31 entries), and the
        // index is the day minus 1.
        setPicker(pv_day, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), day - 1);
    }

    private void setPicker(PickerView pickerView, int from, int to, int selectedIndex) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Labels are padded to two digits, so 7 becomes "07"; the listeners read them back
            // with Integer.parseInt.
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        pickerView.setData(list);
        pickerView.setSelected(selectedIndex);
    }

    private static Date parse(String time) {
        try {
            // A new SimpleDateFormat is made per call, so no formatter instance is shared between
            // calls.
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time);
        }
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
