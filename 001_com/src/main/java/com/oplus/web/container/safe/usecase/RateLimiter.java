/*
 * Sliding one-second call limiter: each allow call drops timestamps older than 1000 ms, then
 * admits and records the call if fewer than maxQPS remain.
 */
package com.oplus.web.container.safe.usecase;

import java.util.LinkedList;

public class RateLimiter {

    private final int maxQPS;
    private final LinkedList<Long> timestamps;

    public RateLimiter(int maxQPS) {
        this.maxQPS = maxQPS;
        this.timestamps = new LinkedList<>();
    }

    public synchronized boolean allow() {
        long now = System.currentTimeMillis();
        while (!timestamps.isEmpty() && (now - timestamps.getFirst() > 1000)) {
            timestamps.poll();
        }

        // Denied calls are not recorded, and a maxQPS of zero or less denies every call.
        if (timestamps.size() < maxQPS) {
            timestamps.add(now);
            return true;
        } else {
            return false;
        }
    }
}
