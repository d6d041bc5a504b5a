package app.core;

/**
 * The value of a DLNA TimeSeekRange header: a play time range and, optionally, the byte range it
 * covers (cling's TimeSeekRange, renamed).
 */
public class TimeSeekRangeValue {
    public final TimeValueParser timeRange;
    public TimeSeekParser seekRange;

    public TimeSeekRangeValue(TimeValueParser timeRange) {
        this.timeRange = timeRange;
    }

    public TimeValueParser getTimeRange() {
        return timeRange;
    }

    public TimeSeekParser getSeekRange() {
        return seekRange;
    }

    public void setSeekRange(TimeSeekParser seekRange) {
        this.seekRange = seekRange;
    }
}
