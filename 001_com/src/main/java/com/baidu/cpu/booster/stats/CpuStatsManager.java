/*
 * Provides the ICpuStatsApi that CpuStatsUtils calls. As shown, getApi always returns EMPTY, whose
 * callbacks only write debug logs.
 */
package com.baidu.cpu.booster.stats;

import android.util.Log;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

/**
 * Desc: stats manager.
 */
@Autowired
public class CpuStatsManager {

    private static final String TAG = "CpuStatsManager-Booster";

    /**
     * Fallback implementation: init logs the business and timeout, notify logs the flag (0 failed,
     * 1 success), and the two start hooks log their own names.
     */
    private static final ICpuStatsApi EMPTY = new ICpuStatsApi() {

        @Override
        public void init(String businessId, int timeOut) {
            Log.d(TAG, "init: business = " + businessId + ", timeOut = " + timeOut);
        }

        @Override
        public void beforeStartBooster() {
            Log.d(TAG, "beforeStartBooster: ");
        }

        @Override
        public void afterStartBooster() {
            Log.d(TAG, "afterStartBooster: ");
        }

        @Override
        public void notify(int flag) {
            Log.d(TAG, "notify: result = " + flag);
        }
    };

    @Inject(force = false)
    public static ICpuStatsApi getApi() {
        return EMPTY;
    }
}
