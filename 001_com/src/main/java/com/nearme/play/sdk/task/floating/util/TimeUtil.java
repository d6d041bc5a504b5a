package com.nearme.play.sdk.task.floating.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts of the floating view and its coupons.
 */
public class TimeUtil {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String DAY_UNIT = "天";
    private static final String HOUR_UNIT = "小时";
    private static final String MINUTE_UNIT = "分钟";

    public static String getFormatTimeYYYYMMDD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String getFormatTimeYYYYMMDDHHMMSS(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Midnight (local time) of the day that holds the given time.
     */
    public static long getDayStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Time left as "HH:mm:ss", led by "N天" when a day or more is left; negative times count as 0.
     */
    public static String getLeftTime(long millis) {
        long left = Math.max(0, millis);
        long days = left / DAY;
        long hours = (left % DAY) / HOUR;
        long minutes = (left % HOUR) / MINUTE;
        long seconds = (left % MINUTE) / SECOND;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + DAY_UNIT + time : time;
    }

    /**
     * Whether a text made by {@link #getLeftTime(long)} stands for 24 hours or more.
     */
    public static boolean checkLongerThan24H(String leftTime) {
        return leftTime != null && leftTime.contains(DAY_UNIT);
    }

    public static String getShowLeftTime(Context context, long millis) {
        return getLeftTime(millis);
    }

    /**
     * Whole hours when the time is a multiple of an hour, minutes otherwise, e.g. "2小时", "10分钟".
     */
    public static String getFormatTimeH(long millis) {
        return getFormatTimeForAdfreeFormat(millis) + getFormatUnitForAdfreeFormat(millis);
    }

    /**
     * The number part of {@link #getFormatTimeH(long)}.
     */
    public static String getFormatTimeForAdfreeFormat(long millis) {
        if (millis >= HOUR && millis % HOUR == 0) {
            return String.valueOf(millis / HOUR);
        }
        return String.valueOf(millis / MINUTE);
    }

    /**
     * The unit part of {@link #getFormatTimeH(long)}.
     */
    public static String getFormatUnitForAdfreeFormat(long millis) {
        if (millis >= HOUR && millis % HOUR == 0) {
            return HOUR_UNIT;
        }
        return MINUTE_UNIT;
    }
}
