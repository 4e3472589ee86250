/*
 * Lays children side by side, each as wide as the container, and shows one at a time by scrolling
 * the whole group horizontally. moveToDest records the page and starts a Scroller. computeScroll,
 * run during each redraw, moves the group one step and invalidates again until the Scroller
 * finishes. currentIndex is reused after a layout change, so a resize keeps the same page in view.
 */
package com.norsavel.star.star.Chest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向排列的多页容器：每个子 View 占满一页，moveToDest 平滑滚到指定页
 */
public class MyViewGroup extends ViewGroup {
    private Scroller scroller;
    private int currentIndex;

    public MyViewGroup(Context context) {
        this(context, null);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets the parent's own specs, so each may take the full width and height.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width; with a width of 1080, child 1 sits at
            // 1080..2160.
            child.layout(i * width, 0, (i + 1) * width, getHeight());
        }
        if (changed) {
            scrollTo(currentIndex * width, 0);
        }
    }

    public void moveToDest(int index) {
        // Out-of-range indexes are ignored and the current page stays.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        currentIndex = index;
        // dx is the distance to the target page's left edge. Going from scroll 0 to page 1 at
        // width 1080 gives dx 1080 and a scroll of 1080 ms, one millisecond per pixel.
        int dx = index * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
