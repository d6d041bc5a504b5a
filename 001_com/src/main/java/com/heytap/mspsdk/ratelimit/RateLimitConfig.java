/*
 * Holds the three limits that a RateLimitStrategy returns for one method: the most calls allowed
 * in a window, the window length in seconds, and the minimum gap in seconds between two calls. All
 * fields are public and mutable, and checkRateLimit reads them on every call.
 */
package com.heytap.mspsdk.ratelimit;

/**
 * maxCalls : 在指定的时间窗口内允许调用的最大次数
 * timeWindowSeconds : 时间窗口的秒数
 * callIntervalSeconds : 两次调用之间的间隔时间（秒）
 *
 */
public class RateLimitConfig {

    public int maxCalls;
    public int timeWindowSeconds;
    public int callIntervalSeconds;

    /**
     * No range checks are made here. checkRateLimit rejects maxCalls or timeWindowSeconds at or
     * below zero, and a negative callIntervalSeconds, with -3. An interval of 0 turns the gap
     * check off.
     */
    public RateLimitConfig(int maxCalls, int timeWindowSeconds, int callIntervalSeconds) {
        this.maxCalls = maxCalls;
        this.timeWindowSeconds = timeWindowSeconds;
        this.callIntervalSeconds = callIntervalSeconds;
    }

    public int getCallIntervalSeconds() {
        return callIntervalSeconds;
    }

    public int getMaxCalls() {
        return maxCalls;
    }

    public int getTimeWindowSeconds() {
        return timeWindowSeconds;
    }

    public void setCallIntervalSeconds(int callIntervalSeconds) {
        this.callIntervalSeconds = callIntervalSeconds;
    }

    public void setMaxCalls(int maxCalls) {
        this.maxCalls = maxCalls;
    }

    public void setTimeWindowSeconds(int timeWindowSeconds) {
        this.timeWindowSeconds = timeWindowSeconds;
    }

    @Override
    public String toString() {
        return "RateLimitConfig{" +
                "maxCalls=" + maxCalls +
                ", timeWindowSeconds=" + timeWindowSeconds +
                ", callIntervalSeconds=" + callIntervalSeconds +
                '}';
    }
}
