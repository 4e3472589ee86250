package com.norsavel.star;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtilss {

    // 屏幕宽度（像素）
    public static int getScreenRelatedInformation(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
