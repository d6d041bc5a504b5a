// Stand-in for com.baidu.poly.statistics.StatisticsUtil of Baidu's poly pay SDK (no registry serves it):
// called members only; the SDK's statistics upload is absent, so an event is written to the log.
package com.baidu.poly.statistics;

import android.util.Log;

public final class StatisticsUtil {
    private static final String TAG = "PolyStatistics";

    private StatisticsUtil() {
    }

    public static void event(StatisticsData data) {
        if (data == null) {
            return;
        }
        Log.d(TAG, data.getId() + " " + data.getContent());
    }
}
