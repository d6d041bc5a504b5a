/*
 * Shared durations in milliseconds built up from one second, plus an int default, a boxed zero and
 * a set of negative error codes.
 */
package app.core;

public class TimeConstants {
    public static final int DEFAULT_INT_VALUE = 0;
    public static final long ONE_SECOND_MS = 1000L;
    /**
     * Each unit multiplies the one before it using long literals, so ONE_DAY_MS is 86,400,000 and
     * the arithmetic stays in long.
     */
    public static final long ONE_MINUTE_MS = 60L * ONE_SECOND_MS;
    public static final long ONE_HOUR_MS = 60L * ONE_MINUTE_MS;
    public static final long ONE_DAY_MS = 24L * ONE_HOUR_MS;

    /**
     * Some names share a value: THIRTY_MINUTES_MS, HALF_HOUR_RETRY_MS and HALF_HOUR_SYNC_MS are
     * all 1,800,000, and FIVE_MINUTES_TIMEOUT_MS equals FIVE_MINUTES_MS.
     */
    public static final long HALF_DAY_MS = 12L * ONE_HOUR_MS;
    public static final long FIFTEEN_MINUTES_MS = 15L * ONE_MINUTE_MS;
    public static final long THIRTY_MINUTES_MS = 30L * ONE_MINUTE_MS;
    public static final long FOUR_MINUTES_MS = 4L * ONE_MINUTE_MS;
    public static final long FIVE_MINUTES_MS = 5L * ONE_MINUTE_MS;
    public static final long TEN_MINUTES_MS = 10L * ONE_MINUTE_MS;
    public static final long HALF_HOUR_RETRY_MS = 30L * ONE_MINUTE_MS;
    public static final long TWO_HOURS_MS = 2L * ONE_HOUR_MS;
    public static final long HALF_HOUR_SYNC_MS = 30L * ONE_MINUTE_MS;

    public static final long FIVE_MINUTES_TIMEOUT_MS = 5L * ONE_MINUTE_MS;
    public static final long TEN_SECONDS_MS = 10L * ONE_SECOND_MS;
    public static final long FIVE_SECONDS_MS = 5L * ONE_SECOND_MS;
    public static final long THREE_HUNDRED_MS = 300L;

    public static final long TEN_MINUTES_CACHE_MS = 10L * ONE_MINUTE_MS;

    /**
     * Boxed Long zero for places that need an object rather than a primitive.
     */
    public static final Long ZERO_LONG = Long.valueOf(0L);

    /**
     * Codes count down from -1 to -17. Each constant's value is the negative of its number suffix.
     */
    public interface ErrorCodes {
        int ERROR_CODE_1 = -1;
        int ERROR_CODE_2 = -2;
        int ERROR_CODE_3 = -3;
        int ERROR_CODE_4 = -4;
        int ERROR_CODE_5 = -5;
        int ERROR_CODE_6 = -6;
        int ERROR_CODE_7 = -7;
        int ERROR_CODE_8 = -8;
        int ERROR_CODE_9 = -9;
        int ERROR_CODE_10 = -10;
        int ERROR_CODE_11 = -11;
        int ERROR_CODE_12 = -12;
        int ERROR_CODE_13 = -13;
        int ERROR_CODE_14 = -14;
        int ERROR_CODE_15 = -15;
        int ERROR_CODE_16 = -16;
        int ERROR_CODE_17 = -17;
    }
}
