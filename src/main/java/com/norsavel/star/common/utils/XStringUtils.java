/*
 * Small string checks and formatting helpers. They cover blank detection, number and mainland
 * mobile number patterns, masking the middle of a phone number, and a gray strikethrough span.
 */
package com.norsavel.star.common.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 *         字符串工具
 */
public class XStringUtils {

    //null、空串或全是空白都算空
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    //整数或小数（可带负号），如 "12"、"12.50"
    public static boolean isStringAreNum(String s) {
        // matches needs the whole string to fit: "-3.5" passes, while ".5", "3." and "+3" fail.
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    //中国大陆手机号：1 开头的 11 位数字
    public static boolean checkPhoneNum(String phone) {
        // The second digit must be 3 to 9, so 13800138000 passes and 12345678901 fails. Spaces or
        // a country prefix also fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    //手机号中间四位换成 *，如 138****8000
    public static String hidePhoneMiddle(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first 3 chars and everything from index 7. Inputs longer than 11 keep their
        // extra tail after the mask.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    //原价：灰色加删除线
    public static SpannableString addGrayDelete(String text) {
        SpannableString spannableString = new SpannableString(text);
        // text must not be null. Both spans cover the whole text, and EXCLUSIVE_EXCLUSIVE keeps
        // text later inserted at either edge unstyled.
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
