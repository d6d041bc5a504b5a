package com.oplus.web.container.stat;

import com.oplus.webcontainer.basic.utils.log.Logger;

import java.util.Map;

/**
 * The web container's statistics: an event goes to the log under "statistic", as the page's own
 * report call does (CommonReportExecutor); no statistics server is part of this build.
 */
public final class StatisticHelper {
    private StatisticHelper() {
    }

    public static void upload(Map<String, String> event) {
        Logger.d("statistic", String.valueOf(event));
    }
}
