package rtc.stats;

import java.util.Collection;

public class MediaStats {
    public PerformanceStats counters;
    public Collection<StatSample> entries;
    public Collection<StatSample> pending;

    public MediaStats(Collection<StatSample> entries, Collection<StatSample> pending, PerformanceStats counters) {
        this.entries = entries;
        this.pending = pending;
        this.counters = counters;
    }

    /**
     * Empty only when both collections are empty; a null collection throws here rather than
     * counting as empty.
     */
    public boolean isEmpty() {
        return this.entries.isEmpty() && this.pending.isEmpty();
    }
}
