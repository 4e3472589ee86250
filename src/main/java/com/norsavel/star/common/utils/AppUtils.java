package com.norsavel.star.common.utils;

import com.norsavel.star.star.pro.SizeBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {

    // 以万为单位，保留两位小数，如 "123456" -> "12.35"
    public static String toPointabs(String count) {
        double value = Double.valueOf(count) / 10000;
        return new DecimalFormat("0.00").format(value);
    }

    // 规格列表拼成 "颜色:红色 尺码:L"
    public static String castListToString(List<SizeBean> sizeBeans) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < sizeBeans.size(); i++) {
            if (i > 0) {
                builder.append(" ");
            }
            builder.append(sizeBeans.get(i).getName()).append(":").append(sizeBeans.get(i).getValue());
        }
        return builder.toString();
    }

    // 十位（秒）时间戳转 yyyy-MM-dd HH:mm
    public static String TenDateFormat(String time) {
        long seconds = Long.parseLong(time.trim());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
