package app.core.v100800;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an events row's duration column (RFC 2445, e.g. "P3600S", "P1D", "-PT1H30M") as milliseconds; 0 when empty
 * or not in that form (CalendarImpl's eventDuration).
 */
public final class DurationParser {
    private static final Pattern FORMAT = Pattern.compile("([+-]?)P(?:(\\d+)W)?(?:(\\d+)D)?(?:T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");
    private static final long[] UNIT_SECONDS = {604800L, 86400L, 3600L, 60L, 1L};

    public static long parse(String duration) {
        Matcher matcher = duration == null ? null : FORMAT.matcher(duration.trim());
        if (matcher == null || !matcher.matches()) {
            return 0L;
        }
        long seconds = 0L;
        for (int i = 0; i < UNIT_SECONDS.length; i++) {
            String value = matcher.group(i + 2);
            if (value != null) {
                seconds += Long.parseLong(value) * UNIT_SECONDS[i];
            }
        }
        return ("-".equals(matcher.group(1)) ? -seconds : seconds) * 1000L;
    }

    private DurationParser() {
    }
}
