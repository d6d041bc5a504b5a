package app.core;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * Time helpers for the statistics and ad counters. now() is a monotonic clock for measuring costs
 * between two calls; getCurrentTime() and isToday() work on wall-clock milliseconds.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * True when the wall-clock time falls on the current local calendar day.
     */
    public static boolean isToday(long time) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return today.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
