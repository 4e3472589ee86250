package com.norsavel.star.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsavel.star.common.application.BaseApplication;

/**
 * 应用设置（登录状态、用户信息），存于 SharedPreferences
 */
public class AppSetting {
    private static final String NAME = "app_setting";

    private static SharedPreferences preferences() {
        return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
