/*
 * Vertical scrolling list of text rows that settles on one row after each touch ends. setItems
 * adds offset blank rows above and below the items and sizes the view to 2 * offset + 1 rows. As a
 * result, a scroll position of index * itemHeight puts that item in the middle row between the two
 * drawn lines. Each scroll change recolours the rows. When a finger lifts, scrollerTask polls
 * until scrolling stops, snaps to the nearest row and reports the index to the listener.
 * setSeletion moves to a row without reporting it.
 */
package com.norsavel.star.star.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：一列文字上下滚动，停下后对齐到最近一项，两条横线之间的是选中项。
 * offset 为选中项上下各显示几项。
 */
public class WheelView extends ScrollView {

    /**
     * A class with an empty default rather than an interface, so callers override only onSelected.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, which reads it for the padding rows and the view height.
     */
    private int offset = 1;
    /**
     * Measured once from the first row created, then reused for all row maths; it stays 0 until
     * setItems runs.
     */
    private int itemHeight;
    private int selectedIndex;
    /**
     * Scroll position seen on the previous poll, used by scrollerTask to tell whether scrolling
     * has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // The position still changes, so the fling is running; the task checks again 50 ms
            // later.
            if (newY != lastScrollY) {
                lastScrollY = newY;
                postDelayed(this, 50);
                return;
            }
            int remainder = newY % itemHeight;
            // Rounds to the nearest row. With itemHeight 100, 260 gives remainder 60 (over 50) and
            // target 300, index 3. 240 gives target 200, index 2.
            int target = remainder > itemHeight / 2 ? newY - remainder + itemHeight : newY - remainder;
            if (target != newY) {
                smoothScrollTo(0, target);
            }
            // target / itemHeight is already the item index, because the offset blank rows sit
            // above item 0.
            select(target / itemHeight);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // The blank rows let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : list) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // getLayoutParams must be non-null here, so the view needs layout params before setItems.
        // With offset 1 the height is three rows.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        setLayoutParams(getLayoutParams());
        setBackground(new LineDrawable());
        // Starts with item 0 highlighted, matching scroll position 0.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured; every row shares its text size and padding, so all rows
        // get the same height.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    public void setSeletion(final int position) {
        selectedIndex = position;
        // Recolours right away; the scroll itself is posted and runs later on the UI thread. The
        // listener is not called.
        refreshItemView(position * itemHeight);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int position) {
        // Clamps the index to the item range, so a snap past the padding still reports the first
        // or last item.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    // 正中那一项深色，其余浅色
    private void refreshItemView(int y) {
        // Maps the scroll position to the child in the middle row: with itemHeight 100 and offset
        // 1, y 260 gives (260 + 50) / 100 + 1 = 4, the child that shows item 3.
        int center = itemHeight == 0 ? 0 : (y + itemHeight / 2) / itemHeight + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The itemHeight check keeps scrollerTask from dividing by zero before any rows exist.
        if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    // 选中框上下两条线
    private class LineDrawable extends Drawable {
        private Paint paint = new Paint();

        LineDrawable() {
            paint.setColor(Color.parseColor("#F54B64"));
            paint.setStrokeWidth(2);
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width();
            // The two lines sit at the top and bottom of row number offset, the middle row, and
            // span the middle two thirds of the width.
            canvas.drawLine(width / 6f, itemHeight * offset, width * 5 / 6f, itemHeight * offset, paint);
            canvas.drawLine(width / 6f, itemHeight * (offset + 1), width * 5 / 6f, itemHeight * (offset + 1), paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
