// Stand-in for the CalendarView library (com.haibin, not served by Maven Central): only the members this app calls.
// A week bar over one month view. It shows the current month only (no paging between months).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    /** Lets the app refuse days: a refused day is not selected and onCalendarInterceptClick is told. */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final int mCurYear;
    private final int mCurMonth;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private MonthView mMonthView;
    private OnCalendarInterceptListener mInterceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView week = new TextView(context);
            week.setGravity(Gravity.CENTER);
            week.setText(name);
            weekBar.addView(week, new LayoutParams(0, (int) (40 * context.getResources().getDisplayMetrics().density), 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public void setMonthView(MonthView monthView) {
        if (mMonthView != null) {
            removeView(mMonthView);
        }
        mMonthView = monthView;
        monthView.mCalendarView = this;
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthView.setup(mCurYear, mCurMonth, mSchemeDates);
    }

    /** Only the current month is shown, so there is no paging to turn off. */
    public void setMonthViewScrollable(boolean monthViewScrollable) {
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        if (mMonthView != null) {
            mMonthView.setup(mCurYear, mCurMonth, mSchemeDates);
        }
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
    }

    boolean interceptClick(Calendar calendar) {
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
            return true;
        }
        return false;
    }
}
