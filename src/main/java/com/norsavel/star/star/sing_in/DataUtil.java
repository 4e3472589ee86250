/*
 * Reads the current date with Calendar and derives the values a month view needs: how many days
 * the month has, a year-month label, and the weekday of the 1st. Each method builds its own
 * Calendar, so nothing is shared between calls.
 */
package com.norsavel.star.star.sing_in;

import java.util.Calendar;

public class DataUtil {
    /**
     * 获得当前月的天数
     *
     * @return
     */
    public static int getCurrentMonthLastDay() {
        //获取当前的日历对象,并初始化当前月的第一天
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        //通过日历对象往前推一天,就获取了当前月的最后一天
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 获得当前年月
     *
     * @return
     */
    public static String getCurrentYearAndMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March reads as 2 and is shown as 3 after adding one.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 获得当前月的第一天的星期数
     *
     * @return
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay;
    }
}
