/*
 * Formats times for voice messages: a digits-only timestamp for the current moment, and a duration
 * shown as two-digit minutes and seconds, either with prime marks or with Chinese unit words.
 */
package com.ixrenia.official.kehuibao.voicemessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取当前时间 yyyyMMddHHmmssSSS
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads; the result has 17 digits and uses the default time zone.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateformat.format(new Date());
    }


    /**
     * The duration is split by successive subtraction into days, hours, minutes, seconds and
     * milliseconds, but only minutes and seconds reach the output, so whole hours drop out: 125000
     * ms gives "02′05″", and 3725000 ms (1 h 2 min 5 s) also gives "02′05″".
     */
    public static String formatTimeToSecond(long ms) {
        long day = ms / (24 * 60 * 60 * 1000);
        long hour = (ms - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (ms - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (ms - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / (1000);
        long milliSecond = (ms - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000) - second * (1000));

        String strDay = day < 10 ? 0 + "" + day : "" + day;
        String strHour = hour < 10 ? 0 + "" + hour : "" + hour;
        String strMinute = minute < 10 ? 0 + "" + minute : "" + minute;
        String strSecond = second < 10 ? 0 + "" + second : "" + second;
        String strMilliSecond = milliSecond < 10 ? 0 + "" + milliSecond : "" + milliSecond;
        strMilliSecond = milliSecond < 100 ? 0 + "" + strMilliSecond : "" + strMilliSecond;

        return strMinute + "′" + strSecond + "″";
    }

    /**
     * Same breakdown as formatTimeToSecond, with unit words instead of marks: 125000 ms gives "02
     * 分钟 05 秒".
     */
    public static String formatTime(long ms) {
        long day = ms / (24 * 60 * 60 * 1000);
        long hour = (ms - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (ms - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (ms - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / (1000);
        long milliSecond = (ms - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000) - second * (1000));

        String strDay = day < 10 ? 0 + "" + day : "" + day;
        String strHour = hour < 10 ? 0 + "" + hour : "" + hour;
        String strMinute = minute < 10 ? 0 + "" + minute : "" + minute;
        String strSecond = second < 10 ? 0 + "" + second : "" + second;
        String strMilliSecond = milliSecond < 10 ? 0 + "" + milliSecond : "" + milliSecond;
        strMilliSecond = milliSecond < 100 ? 0 + "" + strMilliSecond : "" + strMilliSecond;
        return strMinute + " 分钟 " + strSecond + " 秒";
    }
}
