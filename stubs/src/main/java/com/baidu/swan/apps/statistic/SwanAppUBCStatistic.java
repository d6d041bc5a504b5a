// Stand-in for com.baidu.swan.apps.statistic.SwanAppUBCStatistic of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The "from" of a statistics event: games
// (frame type 1) report as "swangame", apps as "swan"; an event goes to the statistics router.
package com.baidu.swan.apps.statistic;

import com.baidu.swan.apps.statistic.event.SwanAppUBCBaseEvent;

import org.json.JSONObject;

public final class SwanAppUBCStatistic {
    public static final int FRAME_TYPE_GAME = 1;

    private SwanAppUBCStatistic() {
    }

    public static String getUBCFrom(int frameType) {
        return frameType == FRAME_TYPE_GAME ? "swangame" : "swan";
    }

    /** Log info a launch link carries; this host's links (heytapswan://swan/<appKey>/<path>) carry none. */
    public static JSONObject getExtFromLaunchScheme(String scheme) {
        return new JSONObject();
    }

    /** Hands an event to the statistics router under its id. */
    public static void onEvent(String eventId, SwanAppUBCBaseEvent event) {
        StatRouter.onEvent(eventId, event.toJSONObject());
    }

    /** Baidu's statistics upload nothing here: an event without an id is kept and reported nowhere. */
    public static void onEvent(SwanAppUBCBaseEvent event) {
    }

    /** Baidu's statistics upload nothing here. */
    public static void onStability(com.baidu.swan.apps.statistic.event.SwanAppStabilityEvent event) {
    }
}
