package com.norsavel.star.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的小标记（如任务已领取）
 */
public class AppSharePreferenceMgr {
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
}
