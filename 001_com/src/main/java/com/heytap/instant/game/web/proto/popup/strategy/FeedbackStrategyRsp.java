/*
 * Carries the feedback popup strategy: the base popup fields plus a minTime and maxTime pair.
 * Nothing here checks that minTime is at most maxTime, or that either one is set.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

public class FeedbackStrategyRsp extends PopupStrategyRsp{
    @Tag(101)
    private Integer minTime;

    @Tag(102)
    private Integer maxTime;

    @Override
    public String toString() {
        // The log label is spelled FeedBackStrategyRsp.
        return "FeedBackStrategyRsp{" +
                "minTime=" + minTime +
                ", maxTime=" + maxTime +
                '}';
    }

    public Integer getMaxTime() {
        return maxTime;
    }

    public Integer getMinTime() {
        return minTime;
    }

    public void setMaxTime(Integer maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(Integer minTime) {
        this.minTime = minTime;
    }
}
