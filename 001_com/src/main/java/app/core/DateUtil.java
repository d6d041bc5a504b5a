/*
 * Time helpers built on the default-zone Calendar: one truncates a millisecond timestamp to local
 * midnight, and the other carries a timestamp's time of day onto a distant target date.
 */
package app.core;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    public static long getStartOfDay(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(ts));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long adjustForDst(long ts, long targetTs, int expectedDiffYear) {
        try {
            long maxTimeDiff = expectedDiffYear * 31536000000L;
            // Acts only when expectedDiffYear is positive and the gap is larger than that many
            // 365-day years (31536000000 ms each); otherwise, or if anything throws, ts comes back
            // unchanged. Example: ts at 10:30 with targetTs three years away and expectedDiffYear
            // 1 gives the target's day at 10:30.
            if (expectedDiffYear > 0 && Math.abs(ts - targetTs) > maxTimeDiff) {
                // Calculate original offset from start of that day
                long offsetInTargetTime = ts - getStartOfDay(ts);
                long result = getStartOfDay(targetTs) + offsetInTargetTime;

                long solarTimeDiff = Math.abs(result - targetTs);
                long buffer = 23 * 3600 * 1000L;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(result));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour == 23 && solarTimeDiff >= buffer) {
                    result -= (24 * 3600 * 1000L);
                }
                if (hour == 0 && solarTimeDiff >= buffer) {
                    result += (24 * 3600 * 1000L);
                }
                return result;
            }
        } catch (Throwable ignored) {
        }
        return ts;
    }
}
