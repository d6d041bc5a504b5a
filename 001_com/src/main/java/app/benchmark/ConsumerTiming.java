/*
 * Holds one consumer's millisecond timestamps, with requestTime starting at -1.
 */
package app.benchmark;

public class ConsumerTiming {
    public long requestTime = -1L;
    public long consumerCreatedTime;
    public long firstFrameTime;
}
