package app.core;

import java.util.regex.Pattern;

/**
 * Compiled patterns shared by the network code.
 */
public final class PatternHolder {

    /** One dotted-quad segment, 0 to 255: the segment form of IpUtil's IPV4 pattern. */
    public static final Pattern IP_SEGMENT_PATTERN = Pattern.compile("25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d");

    private PatternHolder() {
    }
}
