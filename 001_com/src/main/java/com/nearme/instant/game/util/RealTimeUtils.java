/*
 * Time and date formatting helpers. Wall-clock values use the device's default time zone, while
 * getRealTime uses the boot-relative clock.
 */
package com.nearme.instant.game.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RealTimeUtils {

    public static String convertTimestampToDate(long timestamp) {
        // 将时间戳转换为Date对象
        Date date = new Date(timestamp);

        // 创建SimpleDateFormat对象来格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        // 格式化日期并返回结果
        return sdf.format(date);
    }

    /**
     * %02d zero-pads month and day, so month 3 and day 7 print as 03 and 07; the year is printed
     * unpadded.
     */
    public static String getCurrentDate() {
        // 获取当前日期
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // 月份从0开始，需要+1
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // 格式化日期字符串
        return String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, day);
    }

    public static String getCurrentTime() {

        long millis = System.currentTimeMillis();

        return parseDate(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDate(long time) {
        return parseDate(time);
    }

    /**
     * Milliseconds since boot, including deep sleep. It ignores wall-clock changes, so it suits
     * measuring durations but not building dates.
     */
    public static long getRealTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Calendar days are compared in the default time zone, so a timestamp from late yesterday
     * gives false even when it is less than an hour old.
     */
    public static boolean isToday(long timestamp) {
        // 获取当前时间和给定时间戳
        Date currentDate = new Date();
        Date givenDate = new Date(timestamp);

        // 将两个日期转换为"yyyy-MM-dd"格式，以便只比较日期部分
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateString = sdf.format(currentDate);
        String givenDateString = sdf.format(givenDate);

        // 比较两个日期字符串
        return currentDateString.equals(givenDateString);
    }

    public static String parseDate(long time) {
        return parseDate(time, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * An invalid pattern throws in the SimpleDateFormat constructor; the exception is caught and
     * an empty string is returned.
     */
    public static String parseDate(long time, String format) {
        try {
            return new SimpleDateFormat(format).format(new Date(time));
        } catch (Throwable e) {

        }
        return "";
    }
}
