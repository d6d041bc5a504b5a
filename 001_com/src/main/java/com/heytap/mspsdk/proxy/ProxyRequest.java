package com.heytap.mspsdk.proxy;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call through the SDK's proxy; keeps when it passed each step.
 */
public class ProxyRequest {
    private final Map<String, Long> steps = new LinkedHashMap<>();

    public synchronized void markStep(String step) {
        steps.put(step, SystemClock.elapsedRealtime());
    }
}
