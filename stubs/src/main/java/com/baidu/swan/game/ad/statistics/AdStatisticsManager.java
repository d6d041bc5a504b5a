// Stand-in for com.baidu.swan.game.ad.statistics.AdStatisticsManager of Baidu's swan game ad SDK (no
// registry serves it): called members only. Reports ad exposures to the ad service's log server,
// which is absent here: nothing is sent.
package com.baidu.swan.game.ad.statistics;

import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.request.AdNetRequest;

public final class AdStatisticsManager {
    private AdStatisticsManager() {
    }

    public static void sendEndFrameExposeLog(AdElementInfo info, AdNetRequest request) {
    }
}
