package rtc.stats;

/**
 * Plain mutable counters with no synchronization, all starting at zero.
 */
public class PerformanceStats {
    public int lostCount;
    public int receivedCount;
    public int retryCount;
    public int sentCount;
}
