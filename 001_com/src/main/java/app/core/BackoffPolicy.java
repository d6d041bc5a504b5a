/*
 * Retry policy that passes its retry count, timeout and time unit unchanged to RetryPolicy2.
 */
package app.core;

public class BackoffPolicy extends RetryPolicy2 {

    public BackoffPolicy(int retryCount, int timeout, long timeUnit) {
        super(retryCount, timeout, timeUnit);
    }
}
