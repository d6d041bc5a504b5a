/*
 * Formats a millisecond duration as mm:ss, or as h:mm:ss once it reaches an hour, reusing one
 * static StringBuilder and Formatter with the default locale.
 */
package app.core.v100800;

import java.util.Formatter;
import java.util.Locale;

public final class TimeFormatter {
    public static final StringBuilder builder = new StringBuilder();
    public static final Formatter formatter = new Formatter(builder, Locale.getDefault());

    public static String formatDuration(long durationMs) {
        long seconds = (durationMs / 1000L) % 60L;
        long minutes = (durationMs / 60000L) % 60L;
        long hours = durationMs / 3600000L;

        // The shared builder is emptied first because the formatter appends to it; 3,725,000 ms
        // gives 1:02:05 and 125,000 ms gives 02:05.
        builder.setLength(0);
        return hours > 0L
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
