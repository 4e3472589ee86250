/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel.
 */
package com.norsavel.star.common.utils;

import android.content.Context;

/**
 *         尺寸换算
 */
public class DisplayUtils {

    //dp 转 px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: 10dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
