package com.norsavel.star.common.data;

import com.norsavel.star.common.utils.AppSetting;

/**
 *         当前登录用户的公共数据
 */
public class CommonData {

    public static String getToken() {
        return AppSetting.getString("USER_TOKEN");
    }

    public static String getUserId() {
        return AppSetting.getString("USER_ID");
    }
}
