/*
 * WebView that clips its drawing to a rounded rectangle whose corner size comes from a radius in
 * dp set through setRadius. onLayout caches the view size, and onDraw builds the clip path from
 * that size plus the current scroll offset. Static helpers read screen metrics: real display
 * height, usable height, their difference, the content view's top and the status bar height from a
 * system dimension.
 */
package com.norsavel.star.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Method;

import q.rorbin.badgeview.DisplayUtil;

public class RoundWebview extends WebView {
    /**
     * Corner size in dp; the default 0 leaves drawing unclipped.
     */
    private int radius = 0;
    /**
     * Both start at 0 and stay 0 until the first layout, so no clip is applied before then.
     */
    float width, height = 0;

    public RoundWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundWebview(Context context) {
        super(context);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cached here because onDraw needs the size on every frame.
        width = getWidth();
        // The height matches the view, so the clip ends at the view's bottom edge.
        height = getHeight();
    }

    public void setRadius(int mRadius) {
        radius = mRadius;
        // Triggers a redraw so the new corner size takes effect.
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is built in content coordinates, so all edges are shifted by scrollY to
        // stay on the visible area.
        float top = getScrollY(); //获取WebView内容顶端与WebView容器顶端的距离，等同于scrollY
        // Radius converted from dp to pixels; it is used both as the straight-edge inset and as
        // the curve extent of each corner.
        int diameter = DisplayUtil.dp2px(getContext(), radius);
        // Clips only when the view is larger than one corner in both directions, so a tiny or
        // not-yet-laid-out view draws normally.
        if (width > diameter && height > diameter) {
            Path targetPath = new Path(); //路径
            // Runs clockwise from the top-left. For width 300, height 200, diameter 16 and top 0:
            // (16,0) to (284,0), curves to (300,16), down to (300,184), curves to (284,200), and
            // so on; each quadTo uses the real corner as its control point.
            targetPath.moveTo(diameter, top);
            targetPath.lineTo(width - diameter, top);
            targetPath.quadTo(width, top, width, top + diameter);
            targetPath.lineTo(width, height + top - diameter);
            targetPath.quadTo(width, height + top, width - diameter, height + top);
            targetPath.lineTo(diameter, height + top);
            targetPath.quadTo(0, height + top, 0, height + top - diameter);
            targetPath.lineTo(0, top + diameter);
            targetPath.quadTo(0, top, diameter, top);
            // A radius of 0 gives diameter 0, so the path is built but not applied.
            if (diameter > 0)
                canvas.clipPath(targetPath);
        }
        super.onDraw(canvas);
    }



    /**
     * Calls Display.getRealMetrics through reflection and returns the real display height in
     * pixels, not a density; it returns 0 if the reflective call throws.
     */
    public static int getDpi(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int densityDpi = 0;
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, dm);
            densityDpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return densityDpi;
    }

    /** 获取底部状态栏高度 */
    public static int getBottomStatusHeight(Context context){
        // Subtracts the getMetrics height from the real height, e.g. 2340 - 2250 = 90; if getDpi
        // fails with 0, the result is negative.
        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    /** 获取标题栏高度 */
    public static int getTitleHeight(Activity activity) {
        // Top offset of the window's content view, read from the Activity's window.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    /** 获取顶部状态栏高度 */
    public static int getStatusHeight(Context context) {
        // Stays -1 if the reflective lookup or the dimension read throws.
        int statusHeight = -1;
        try {
            // Reads the status_bar_height field of the internal dimension class to get a resource
            // id, then resolves it to pixels through the context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
    /**
     * Height from getMetrics, which can be smaller than the getRealMetrics height used by getDpi.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return  dm.heightPixels;
    }

}
