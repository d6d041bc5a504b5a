// Stand-in for com.baidu.swan.pms.statistic.PMSStatistic of Baidu's swan package manager (PMS) (no
// registry serves it): called members only. Reports package events to the statistics server, which
// is absent here: nothing is sent.
package com.baidu.swan.pms.statistic;

import org.json.JSONObject;

public final class PMSStatistic {
    private PMSStatistic() {
    }

    public static void addStatistic(int category, String type, String value, int errorNo, JSONObject data) {
    }
}
