/*
 * Adds no behaviour of its own: each constructor delegates to the next and finally to
 * LoginEditTextPassWord, whose layout and attribute handling it inherits unchanged.
 */
package com.norsavel.star.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 普通登录输入框（邮箱、手机号、验证码）：与 LoginEditTextPassWord 同一个输入框
 * （图标 + 输入，LoginEditText 属性，不限制字符）。LoginEditTextNew 只许字母数字，用于证件号。
 */
public class LoginEditText extends LoginEditTextPassWord {

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
