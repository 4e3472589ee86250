// Stand-in for the CalendarView library (com.haibin, not served by Maven Central): only the members this app calls.
// The grid of one month (weeks start on Sunday, with the neighbouring months' days filling the first and
// last rows). Subclasses draw each day through the same three hooks as the library's MonthView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MonthView extends View {
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Calendar> mItems = new ArrayList<>();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    private int mCurrentItem = -1;
    private int mLineCount;
    CalendarView mCalendarView;

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint,
                mSchemeTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(15 * density);
        }
        // Colours and sizes are fixed in this stub; the library takes them from the CalendarView's
        // attributes.
        mCurMonthTextPaint.setColor(0xFF111111);
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mCurDayTextPaint.setColor(0xFFFF0000);
        mSchemeTextPaint.setColor(0xFFFFFFFF);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFEFEFEF);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    /** Fills the grid for the month, taking each day's mark from the schemes map (keyed by yyyyMMdd). */
    void setup(int year, int month, Map<String, Calendar> schemes) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar day = new java.util.GregorianCalendar(year, month - 1, 1);
        int offset = day.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        day.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        mLineCount = (offset + daysInMonth + 6) / 7;
        mItems = new ArrayList<>();
        for (int i = 0; i < mLineCount * 7; i++) {
            Calendar calendar = new Calendar();
            calendar.setYear(day.get(java.util.Calendar.YEAR));
            calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.setCurrentMonth(calendar.getMonth() == month);
            calendar.setCurrentDay(calendar.getYear() == today.get(java.util.Calendar.YEAR)
                    && calendar.getMonth() == today.get(java.util.Calendar.MONTH) + 1
                    && calendar.getDay() == today.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar scheme = schemes.get(calendar.toString());
            if (scheme != null) {
                calendar.setScheme(scheme.getScheme() == null || scheme.getScheme().length() == 0 ? "记" : scheme.getScheme());
                calendar.setSchemeColor(scheme.getSchemeColor());
            }
            mItems.add(calendar);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    /** Called before drawing, once the item size is known. */
    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mLineCount * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = i == mCurrentItem;
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    if (calendar.getSchemeColor() != 0) {
                        mSchemePaint.setColor(calendar.getSchemeColor());
                    }
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < mItems.size()) {
                Calendar calendar = mItems.get(index);
                if (mCalendarView != null && mCalendarView.interceptClick(calendar)) {
                    return true;
                }
                // A tap here only moves the selection after asking the intercept listener. The
                // library also passes the chosen day to the CalendarView's select listener.
                mCurrentItem = index;
                invalidate();
            }
        }
        return true;
    }
}
