/*
 * Bundles producer and consumer stat samples with device performance figures into one report.
 */
package rtc.stats;

import java.util.Collection;

public class MediaStats {
    public PerformanceStats performanceStats;
    public Collection<StatSample> producerStats;
    public Collection<StatSample> consumerStats;

    public MediaStats(Collection<StatSample> producerStats, Collection<StatSample> consumerStats, PerformanceStats performanceStats) {
        this.producerStats = producerStats;
        this.consumerStats = consumerStats;
        this.performanceStats = performanceStats;
    }

    /**
     * Ignores performanceStats; both collections must be non-null, or this throws
     * NullPointerException.
     */
    public boolean isEmpty() {
        return this.producerStats.isEmpty() && this.consumerStats.isEmpty();
    }
}
