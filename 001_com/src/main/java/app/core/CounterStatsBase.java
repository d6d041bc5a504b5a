/*
 * Abstract keyed stats base that adds a block of public long counters, extremes and start/end
 * times. Nothing here updates them, and the constructor only forwards the key.
 */
package app.core;

public abstract class CounterStatsBase<E> extends KeyedStatsBase<E> {
    public long totalValue;
    public long minValue;
    public long maxValue;
    public long averageValue;
    public long countValue;
    public long firstValue;
    public long lastValue;
    public long sumValue;
    public long bytesSent;
    public long bytesReceived;
    public long packetsSent;
    public long packetsReceived;
    public long errorCount;
    public long startTime;
    public long endTime;

    public CounterStatsBase(int key) {
        super(key);
    }
}
