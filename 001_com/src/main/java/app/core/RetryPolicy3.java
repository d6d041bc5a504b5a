/*
 * Retry contract giving a delay per failed attempt, a timeout and a retry limit. It also holds
 * constants of 30000 ms and 3 retries, plus a shared DefaultRetryPolicy.
 */
package app.core;

import com.baidubce.BceClientException;
import com.baidubce.http.DefaultRetryPolicy;

public interface RetryPolicy3 {
    int DEFAULT_TIMEOUT_MS = 30000;
    DefaultRetryPolicy DEFAULT_HANDLER = new DefaultRetryPolicy();
    int MAX_RETRY_COUNT = 3;

    long getRetryDelay(BceClientException bceClientException, int attempt);

    long getTimeoutMillis();

    int getMaxRetryCount();
}
