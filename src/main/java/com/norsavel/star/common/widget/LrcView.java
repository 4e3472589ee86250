/*
 * Lyrics view that draws the list from setmLrcList as centred lines spaced lineHeight apart. The
 * line at index is pinned to the vertical centre and drawn larger in the highlight colour. Both
 * setters only request a redraw, and onDraw works out every position from scratch.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norsavel.star.star.disscues.LrcInfo;

import java.util.List;

/**
 * 歌词：当前行（setIndex）高亮并居中，其余行上下排开
 */
public class LrcView extends View {
    private List<LrcInfo.LrclistBean> mLrcList;
    private int index;
    private Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaledDensity follows the user's font scale, so text sizes and line spacing grow with
        // it.
        float density = getResources().getDisplayMetrics().scaledDensity;
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(16 * density);
        currentPaint.setColor(Color.parseColor("#F54B64"));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(14 * density);
        normalPaint.setColor(Color.parseColor("#999999"));
        lineHeight = 30 * density;
    }

    public void setmLrcList(LrcInfo lrcInfo) {
        this.mLrcList = lrcInfo.getLrclist();
        // A new list restarts highlighting at the first line.
        this.index = 0;
        postInvalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLrcList == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mLrcList.size(); i++) {
            float y = centerY + (i - index) * lineHeight;
            // Skips lines whose baseline falls above the top or more than one row below the
            // bottom.
            if (y < 0 || y > getHeight() + lineHeight) {
                continue;
            }
            String text = mLrcList.get(i).getContent();
            canvas.drawText(text == null ? "" : text, centerX, y, i == index ? currentPaint : normalPaint);
        }
    }
}
