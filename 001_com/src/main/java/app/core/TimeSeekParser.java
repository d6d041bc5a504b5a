package app.core;

import org.fourthline.cling.model.types.InvalidValueException;

/**
 * A byte range, "bytes=first-last/length"; last and length may be left out (cling's BytesRange,
 * renamed).
 */
public class TimeSeekParser {
    public static final String PREFIX = "bytes=";

    public final Long firstByte;
    public final Long lastByte;
    public final Long byteLength;

    public TimeSeekParser(Long firstByte, Long lastByte, Long byteLength) {
        this.firstByte = firstByte;
        this.lastByte = lastByte;
        this.byteLength = byteLength;
    }

    public static TimeSeekParser parse(String s) throws InvalidValueException {
        if (s.startsWith(PREFIX)) {
            String[] params = s.substring(PREFIX.length()).split("[-/]");
            try {
                if (params.length <= 3 && params[0].length() > 0) {
                    Long last = params.length > 1 && params[1].length() > 0 ? Long.parseLong(params[1]) : null;
                    Long length = params.length > 2 && params[2].length() > 0 && !params[2].equals("*") ? Long.parseLong(params[2]) : null;
                    return new TimeSeekParser(Long.parseLong(params[0]), last, length);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        throw new InvalidValueException("Can't parse BytesRange: " + s);
    }

    /** "bytes=first-last", with "/length" ("*" when unknown) when the length is asked for. */
    public String format(boolean includeLength) {
        String s = PREFIX + firstByte + "-" + (lastByte != null ? lastByte : "");
        return includeLength ? s + "/" + (byteLength != null ? byteLength : "*") : s;
    }
}
