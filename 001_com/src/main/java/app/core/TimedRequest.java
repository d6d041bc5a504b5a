package app.core;

/**
 * One tracked item of LatencyTracker: its type (2 is keyed by its second pair of ids, the others by the first),
 * whether it is active, its two 16-bit key pairs, its state code and the time its current state started.
 */
public class TimedRequest {
    public int type;
    public boolean active;
    public int keyHigh;
    public int keyLow;
    public int altKeyHigh;
    public int altKeyLow;
    public int state;
    public long startTime;
}
