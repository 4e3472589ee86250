/*
 * Turns minute-precision date strings and the current time into epoch seconds, and formats a
 * second count for display. Both parsers store their Date in the shared static parse field before
 * reading it back.
 */
package com.norsavel.star.star.lotto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private static Date parse;
    /**
     * Truncates now to the minute by formatting and reparsing with one pattern; 12:30:45 becomes
     * the epoch seconds of 12:30:00.
     */
    public static  long getTimers(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {
            parse = simpleDateFormat.parse(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse.getTime()/1000;
    }

    /**
     * Parses yyyy-MM-dd HH:mm in the default time zone and drops the milliseconds.
     */
    public static long turnTime(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            parse = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse.getTime()/1000;
    }

    /**
     * Splits seconds into days, hours, minutes and seconds. Under a day it returns h:m:s without
     * zero padding, for example 3725 gives 1:2:5. From one day upward it returns only whole days,
     * for example 90000 gives 1 followed by the day suffix.
     */
    public static String getTimers(long timer){
        long day = timer / (24 * 60 * 60);
        long hour = (timer - day * 24 * 60 * 60) / 3600;
        long minute = (timer - day * 24 * 60 * 60 - hour * 3600) / 60;
        long second = timer - day * 24 * 60 * 60 - hour * 3600 - minute * 60;
        String timers="";
        if(day<1){
            timers = hour+":"+minute+":"+second;
        }else if(second<0){

            timers="已截至";
        }else{
            timers =day+"天";
        }
        return timers;
    }


}
