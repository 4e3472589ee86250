/*
 * TextView that paints its own rounded, single-colour background as a GradientDrawable built from
 * radius and normalBackgroundColor. Each change builds a new drawable and replaces the background.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norsavel.star.R;

/**
 * 可设圆角和背景色的 TextView，用作各页面的按钮。
 */
public class SuperTextView extends TextView {
    private float radius;
    private int normalBackgroundColor;
    private boolean hasBackgroundColor;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        radius = ta.getDimension(R.styleable.SuperTextView_stv_radius, 0);
        // Only an explicit colour attribute triggers the custom background. Without it, the XML
        // background stays in place.
        hasBackgroundColor = ta.hasValue(R.styleable.SuperTextView_stv_normalBackgroundColor);
        normalBackgroundColor = ta.getColor(R.styleable.SuperTextView_stv_normalBackgroundColor, 0);
        ta.recycle();
        if (hasBackgroundColor) {
            updateBackground();
        }
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        hasBackgroundColor = true;
        updateBackground();
    }

    //圆角半径（px）
    public void setRadius(float radius) {
        this.radius = radius;
        // Rebuilds the background even if no colour was ever set, using colour 0. That replaces
        // any XML background with a transparent one.
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalBackgroundColor);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }
}
