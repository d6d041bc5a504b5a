// Stand-in for com.baidu.swan.apps.statistic.SwanAppUBCStatistic of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The "from" of a statistics event: games
// (frame type 1) report as "swangame", apps as "swan".
package com.baidu.swan.apps.statistic;

public final class SwanAppUBCStatistic {
    public static final int FRAME_TYPE_GAME = 1;

    private SwanAppUBCStatistic() {
    }

    public static String getUBCFrom(int frameType) {
        return frameType == FRAME_TYPE_GAME ? "swangame" : "swan";
    }
}
