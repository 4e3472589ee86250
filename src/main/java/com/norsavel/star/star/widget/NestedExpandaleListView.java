/*
 * Makes an expandable list report the full height of its rows when measured, so an enclosing
 * scroller shows every row at once.
 */
package com.norsavel.star.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 以最大高度测量，使列表嵌套时完整展开显示
 */
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting right by two keeps the size inside the bits a measure spec gives to size, since
        // its top two bits hold the mode; AT_MOST then lets the list grow to its content while the
        // width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
