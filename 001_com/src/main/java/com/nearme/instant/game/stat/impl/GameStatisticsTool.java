package com.nearme.instant.game.stat.impl;

import com.nearme.play.log.QGLog;

/**
 * Sets up the instant-game statistics once per process; later calls return at once. Events go
 * through the GameStatisticsProvider that the host registers with GameProviderManager.
 */
public class GameStatisticsTool {
    private static final String TAG = "GameStatisticsTool";
    private static volatile boolean sInit;

    public static synchronized void initInstantStatistics() {
        if (sInit) {
            return;
        }
        sInit = true;
        QGLog.d(TAG, "initInstantStatistics");
    }
}
