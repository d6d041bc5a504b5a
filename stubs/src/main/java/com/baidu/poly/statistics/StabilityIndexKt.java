// Stand-in for com.baidu.poly.statistics.StabilityIndexKt of Baidu's poly pay SDK (no registry serves it):
// called members only. The panel's stability figures are written to the log; nothing is uploaded.
package com.baidu.poly.statistics;

import android.util.Log;

public final class StabilityIndexKt {
    private static final String TAG = "PolyStatistics";
    private static long sPanelShowTime;

    private StabilityIndexKt() {
    }

    public static void addPanelShowInfo(String orderId, long time) {
        sPanelShowTime = time;
        Log.d(TAG, "panel show " + orderId + " at " + time);
    }

    public static void panelPayAuthDelay() {
        Log.d(TAG, "pay auth after " + (System.currentTimeMillis() - sPanelShowTime) + " ms");
    }
}
