/*
 * Month view that overrides the MonthView drawing hooks. Selected days get an outlined circle, and
 * marked days get either a small dot or a filled circle. The paint used for the day number depends
 * on the mark, the current day and the current month.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 签到日历的月视图：有标记（已签到）的日子画一个标记色的圆点在日期下方；
 * setIsSelect 之后改为整格实心圆、白字，像“已选中”一样突出。
 */
public class PointMonthView extends MonthView {
    private boolean isSelect;
    private int mRadius;
    private float mPointRadius;

    public PointMonthView(Context context) {
        super(context);
        mPointRadius = 3 * context.getResources().getDisplayMetrics().density;
        // The selected paint becomes an outline whose stroke is half the dot radius, so a selected
        // day shows a ring.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(mPointRadius / 2);
    }

    /**
     * Returns this so it can be chained after the constructor. Nothing clears the flag again.
     */
    public PointMonthView setIsSelect() {
        this.isSelect = true;
        return this;
    }

    @Override
    protected void onPreviewHook() {
        // The circle radius is two fifths of the smaller cell side, using integer division: for a
        // 97 by 120 cell, 97 / 5 gives 19, and times 2 gives 38, not 38.8.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (isSelect) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mRadius, mSchemePaint);
        } else {
            // The dot's centre sits three dot radii above the cell's bottom edge.
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - 3 * mPointRadius, mPointRadius, mSchemePaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint;
        if (hasScheme && isSelect) {
            paint = mSchemeTextPaint;
        } else if (calendar.isCurrentDay()) {
            paint = mCurDayTextPaint;
        } else if (calendar.isCurrentMonth()) {
            paint = mCurMonthTextPaint;
        } else {
            paint = mOtherMonthTextPaint;
        }
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
    }
}
