package app.core;

import java.util.regex.Pattern;

import org.fourthline.cling.model.types.InvalidValueException;

/**
 * A normal play time range, "npt=start-end/duration", each time "h:mm:ss.fff" or seconds
 * "s.fff"; end and duration may be left out (cling's NormalPlayTimeRange, renamed).
 */
public class TimeValueParser {
    public static final String PREFIX = "npt=";
    public static final Pattern TIME = Pattern.compile("^(\\d+):(\\d{1,2}):(\\d{1,2})(\\.(\\d{1,3}))?|(\\d+)(\\.(\\d{1,3}))?|now$");

    public final String start;
    public final String end;
    public final String duration;

    public TimeValueParser(String start, String end, String duration) {
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    public static TimeValueParser parse(String s) throws InvalidValueException {
        if (s.startsWith(PREFIX)) {
            String[] params = s.substring(PREFIX.length()).split("[-/]");
            String end = params.length > 1 && params[1].length() > 0 ? time(params[1]) : null;
            String duration = params.length > 2 && params[2].length() > 0 && !params[2].equals("*") ? time(params[2]) : null;
            if (params.length <= 3 && params[0].length() > 0) {
                return new TimeValueParser(time(params[0]), end, duration);
            }
        }
        throw new InvalidValueException("Can't parse NormalPlayTimeRange: " + s);
    }

    private static String time(String s) throws InvalidValueException {
        if (!TIME.matcher(s).matches()) {
            throw new InvalidValueException("Can't parse NormalPlayTime: " + s);
        }
        return s;
    }

    /** "npt=start-end/duration", "*" for an unknown duration. */
    public String format() {
        return PREFIX + start + "-" + (end != null ? end : "") + "/" + (duration != null ? duration : "*");
    }
}
