package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the rate-limit rules' stored state (DailyQuotaLimit's "yyyyMMdd" day).
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
