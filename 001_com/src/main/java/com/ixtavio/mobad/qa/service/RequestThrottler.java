/*
 * Lets a RequestLoader start a load only when no recent request is still outstanding and the last
 * success is older than its cool-down. load() first tests both timestamps without the lock, which
 * lets it return quickly. It tests them again under the lock before claiming the slot, and then
 * calls the loader. Each load stores a fresh callback as pendingRequest, and only that callback's
 * result updates the timestamps.
 */
package com.ixtavio.mobad.qa.service;

import android.os.SystemClock;

public class RequestThrottler {

    private volatile long lastRequestTime = -1;
    private volatile long lastSuccessTime = -1;
    private Object lock = new Object();

    private RequestLoader loader;
    private int requestIntervalMs;
    private int successIntervalMs;
    private ResultCallback pendingRequest;

    public interface RequestLoader {
        void load(ResultCallback callback);
    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure();
    }

    public void load() {
        // Example: with requestIntervalMs 5000, a request started at 10000 ms and a call at 12000
        // ms, 5000 > 2000, so the load is skipped.
        if (lastRequestTime > 0 && requestIntervalMs > SystemClock.elapsedRealtime() - lastRequestTime) {
            // 间隔时间小于阈值
            return;
        }

        if (lastSuccessTime > 0 && successIntervalMs > SystemClock.elapsedRealtime() - lastSuccessTime) {
            // 最近一次成功请求时间间隔小于阈值
            return;
        }

        ResultCallback callback;
        synchronized (lock) {
            if (lastRequestTime > 0 && requestIntervalMs > SystemClock.elapsedRealtime() - lastRequestTime) {
                // 间隔时间小于阈值
                return;
            }

            if (lastSuccessTime > 0 && successIntervalMs > SystemClock.elapsedRealtime() - lastSuccessTime) {
                // 最近一次成功请求时间间隔小于阈值
                return;
            }

            lastRequestTime = SystemClock.elapsedRealtime();
            // Starting a new attempt discards the previous success, so the success cool-down lasts
            // only until the next load actually starts.
            lastSuccessTime = -1;
            callback = pendingRequest = new ResultCallback() {
                @Override
                public void onSuccess() {
                    notifyResult(RequestThrottler.this, this, true);
                }

                @Override
                public void onFailure() {
                    notifyResult(RequestThrottler.this, this, false);
                }
            };
        }

        loader.load(callback);
    }

    private void onResult(ResultCallback callback, boolean success) {
        // A callback replaced by a later load has its result dropped. Replacement happens once
        // requestIntervalMs passes with no result.
        if (callback != pendingRequest) {
            return;
        }
        synchronized (lock) {
            if (pendingRequest != callback) {
                return;
            }
            // Resetting lastRequestTime lets the next load proceed at once after a failure. A
            // success also starts the success cool-down.
            lastRequestTime = -1;
            if (success) {
                lastSuccessTime = SystemClock.elapsedRealtime();
            }
            pendingRequest = null;
        }
    }

    public RequestThrottler(RequestLoader loader, int requestIntervalMs, int successIntervalMs) {
        this.loader = loader;
        this.requestIntervalMs = requestIntervalMs;
        this.successIntervalMs = successIntervalMs;
    }

    public static void notifyResult(RequestThrottler throttler, ResultCallback callback, boolean success) {
        throttler.onResult(callback, success);
    }
}
