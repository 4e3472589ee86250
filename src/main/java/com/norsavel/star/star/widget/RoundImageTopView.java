/*
 * Clips the image to a rounded rectangle rebuilt from the view's current size on each draw. Only
 * the top two corners get an 8 dp radius; the bottom corners stay square.
 */
package com.norsavel.star.star.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只有上面两个角是圆角的图片（列表卡片顶部的商品图）
 */
public class RoundImageTopView extends ImageView {
    private float radius;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundImageTopView(Context context) {
        this(context, null);
    }

    public RoundImageTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels; at density 3 the radius is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the last four zeros keep the bottom square.
        path.addRoundRect(rect, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        // save and restore keep the clip to this image's drawing only.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
