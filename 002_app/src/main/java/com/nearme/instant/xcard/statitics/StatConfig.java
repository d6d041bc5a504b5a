/*
 * Holds the one statistics callback that sends custom events to a user-defined backend; the setter
 * can replace it at any time.
 */
package com.nearme.instant.xcard.statitics;

/**
 * 构造统计的配置
 *
 */
public class StatConfig {

    private StatisticCallback statisticCaller;

    public StatConfig(StatisticCallback statisticCaller) {
        // No null check is made, so a null callback is stored as given.
        this.statisticCaller = statisticCaller;
    }

    public StatisticCallback getStatisticCaller() {
        return statisticCaller;
    }

    public void setStatisticCaller(StatisticCallback statisticCaller) {
        this.statisticCaller = statisticCaller;
    }
}
