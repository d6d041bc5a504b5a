/*
 * Abstract statistics base that adds public long fields for a request's timing phases, byte
 * counts, retries and redirects. No logic is attached to them.
 */
package app.core;

public abstract class StatsBase2<E> extends GenericStatsBase<E> {
    public long startTime;
    public long endTime;
    public long costTime;
    public long dnsTime;
    public long connectTime;
    public long sslTime;
    public long sendTime;
    public long waitTime;
    public long receiveTime;
    public long bytesSent;
    public long bytesReceived;
    public long retryCount;
    public long redirectCount;
}
