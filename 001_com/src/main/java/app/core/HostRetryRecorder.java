package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How many times requests to each host were retried (HttpDnsRetryHandler records each retry).
 */
public final class HostRetryRecorder {
    public static final Map<String, Integer> RETRIES = new ConcurrentHashMap<>();

    private HostRetryRecorder() {
    }

    public static void record(String host) {
        if (host != null) {
            RETRIES.merge(host, 1, Integer::sum);
        }
    }
}
