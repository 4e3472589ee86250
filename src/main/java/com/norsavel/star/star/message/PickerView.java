/*
 * Draws the selected string at the vertical centre, with neighbours stepped mSpacing apart and
 * shrinking and fading as they move away. A drag changes the offset mMoveLen, which shifts every
 * row. onTouchEvent updates mCurrentSelected and mMoveLen, and onDraw only reads them. setData and
 * setSelected reset the offset to 0. An empty list draws nothing and ignores drags, so data must
 * be set before the view is useful.
 */
package com.norsavel.star.star.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动的单列选择器：中间一项为选中项（字最大最深），松手后回调 onSelect。
 * setIsLoop(true) 时首尾相接循环滚动。
 */
public class PickerView extends View {
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private boolean isLoop = true;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    private float mMinTextSize;
    private float mSpacing;
    private float mMoveLen;
    private float mLastDownY;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Sizes follow the font density. With scaledDensity 2, text runs from 26 to 36 px and rows
        // sit 67.6 px apart (13 × 2 × 2.6).
        mMaxTextSize = 18 * density;
        mMinTextSize = 13 * density;
        mSpacing = mMinTextSize * 2.6f;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        // The list is kept by reference, not copied, and the selection jumps back to the first
        // item.
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // There is no range check. The value must lie in 0 to size-1, because a release reports
        // mDataList.get(mCurrentSelected).
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        // Counts rows covering half the height, plus one. With height 400 and spacing 67.6, 200 /
        // 67.6 = 2.96 is cast to 2, plus 1 gives 3, so rows -3 to 3 are drawn.
        int visible = (int) (getHeight() / 2 / mSpacing) + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = mCurrentSelected + i;
            if (isLoop) {
                // The double modulo keeps the index non-negative. With size 5, index -2 gives ((-2
                // % 5) + 5) % 5 = 3.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            drawItem(canvas, mDataList.get(index), i * mSpacing + mMoveLen);
        }
    }

    // distance 为该项中心到控件中心的距离，越远字越小越淡
    private void drawItem(Canvas canvas, String text, float distance) {
        // scale falls linearly from 1 at the centre to 0 at half the height plus one spacing, and
        // Math.max stops it going negative. With height 400 and spacing 67.6, a row 67.6 px away
        // gets 1 - 67.6 / 267.6 ≈ 0.75.
        float scale = Math.max(0, 1 - Math.abs(distance) / (getHeight() / 2f + mSpacing));
        mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
        // Alpha runs from 80 at scale 0 to 255 at scale 1.
        mPaint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting the midpoint of fm.top and fm.bottom centres the glyphs on the row position
        // instead of sitting them on it as a baseline.
        float baseline = getHeight() / 2f + distance - (fm.bottom + fm.top) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when empty keeps this view as the consumer of the gesture.
        if (mDataList.isEmpty()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 放在底部弹框里时，不让外层把上下拖动拿走
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the movement since the previous event, because mLastDownY moves
                // forward on every step.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 手指向下拖过半格，选中上一项；向上拖过半格，选中下一项
                while (mMoveLen > mSpacing / 2) {
                    // With looping off, the offset is pinned at half a row on the first item, so
                    // the list cannot be pulled past its top.
                    if (!isLoop && mCurrentSelected == 0) {
                        mMoveLen = mSpacing / 2;
                        break;
                    }
                    // Adding size before the modulo makes 0 - 1 wrap to size - 1 instead of -1.
                    mCurrentSelected = (mCurrentSelected - 1 + mDataList.size()) % mDataList.size();
                    // Taking off a full row keeps the drawn position continuous: an offset of 40
                    // with spacing 67.6 becomes -27.6 under the new selection.
                    mMoveLen -= mSpacing;
                }
                while (mMoveLen < -mSpacing / 2) {
                    // Mirrors the top case: without looping, the last item pins the offset at
                    // minus half a row.
                    if (!isLoop && mCurrentSelected == mDataList.size() - 1) {
                        mMoveLen = -mSpacing / 2;
                        break;
                    }
                    mCurrentSelected = (mCurrentSelected + 1) % mDataList.size();
                    mMoveLen += mSpacing;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the centred row without animation, then reports the row that is
                // selected at release.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
