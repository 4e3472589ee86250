/*
 * Adds a global layout listener to the activity's decor view that is never removed. On each layout
 * it measures how far the visible window frame ends above the root view's bottom. It calls the
 * listener only when the shown or hidden state flips, passing that gap while shown and 0 once
 * hidden.
 */
package com.norsavel.star.star.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：比较窗口可见区域与根布局高度之差
 */
public class KeyboardControlMnanager {

    public static void observerKeyboardVisibleChange(Activity activity, final OnKeyboardStateChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so layouts with the keyboard closed report nothing until it first
            // opens; each call to observerKeyboardVisibleChange gets its own flag.
            private boolean isShow;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decorView.getRootView().getHeight();
                // Example: root height 2000 and a visible bottom of 1200 give 800, above the 500
                // limit, so shown; a 100-pixel gap stays below it and counts as hidden.
                int keyboardHeight = rootHeight - rect.bottom;
                // 差值超过根布局高度的 1/4 才算键盘弹出（排除导航栏）
                boolean show = keyboardHeight > rootHeight / 4;
                if (show != isShow) {
                    isShow = show;
                    listener.onKeyboardChange(show ? keyboardHeight : 0, show);
                }
            }
        });
    }

    public interface OnKeyboardStateChangeListener {
        void onKeyboardChange(int keyboardHeight, boolean isShow);
    }
}
