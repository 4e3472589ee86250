/*
 * Styles the status bar in one of two ways. transparencyBar lays content out behind a transparent
 * bar. setStatusBarARGBColor paints the bar a solid color and switches to dark icons only for pure
 * white on Android 6.0 and above.
 */
package com.norsavel.star.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 *         状态栏：透明（内容延伸到状态栏下，由 TitleBar 顶部占位）或指定颜色
 */
public class StatusBarUtils {

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady while bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    //状态栏设为指定颜色，浅色时状态栏图标用深色
    public static void setStatusBarARGBColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Only exact opaque white (0xFFFFFFFF) matches, so near-white colors keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && color == Color.WHITE) {
            // setSystemUiVisibility replaces the whole flag set, including layout flags earlier
            // set by transparencyBar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
