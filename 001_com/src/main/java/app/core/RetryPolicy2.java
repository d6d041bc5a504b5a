package app.core;

/**
 * A retry policy: how many times to retry, the timeout, and the time unit BackoffPolicy passes.
 */
public class RetryPolicy2 {
    public final int retryCount;
    public final int timeout;
    public final long timeUnit;

    public RetryPolicy2(int retryCount, int timeout, long timeUnit) {
        this.retryCount = retryCount;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }
}
