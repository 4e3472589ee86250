package com.norsavel.star.common.retrofithttp;

import android.content.Context;

import com.norsavel.star.common.utils.AppSetting;
import com.norsavel.star.star.login.LoginActivity;

/**
 * 公共方法：登录校验、退出登录
 */
public class CommenMethod {
    private Context context;

    public CommenMethod(Context context) {
        this.context = context;
    }

    /**
     * 已登录时执行 listener，未登录时跳转登录页
     */
    public void isLogined(LoginClickListener listener) {
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            listener.logined();
        } else {
            LoginActivity.start(context);
        }
    }

    /**
     * 退出登录：清除登录信息
     */
    public void unlogin() {
        AppSetting.putBoolean("USER_IS_LOGIN", false);
        AppSetting.putString("USER_TOKEN", "");
        AppSetting.putString("USER_LOGIN_NAME", "");
        AppSetting.putString("USER_ID", "");
    }

    public interface LoginClickListener {
        void logined();
    }
}
