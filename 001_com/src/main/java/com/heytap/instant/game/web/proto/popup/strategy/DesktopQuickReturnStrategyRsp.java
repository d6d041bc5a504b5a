/*
 * Carries the desktop quick-return popup strategy: the base popup fields plus a day interval
 * between popups and a popup cap. Each is a nullable Integer with plain accessors.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

public class DesktopQuickReturnStrategyRsp extends PopupStrategyRsp{

    //弹窗的时间间隔
    @Tag(101)
    private Integer intervalDay;
    //最大弹窗次数
    @Tag(102)
    private Integer maxTimes;

    @Override
    public String toString() {
        // Base popup fields are not included in this text.
        return "DesktopQuickReturnStrategyRsp{" +
                "intervalDay=" + intervalDay +
                ", maxTimes=" + maxTimes +
                '}';
    }

    public Integer getIntervalDay() {
        return intervalDay;
    }

    public Integer getMaxTimes() {
        return maxTimes;
    }

    public void setIntervalDay(Integer intervalDay) {
        this.intervalDay = intervalDay;
    }

    public void setMaxTimes(Integer maxTimes) {
        this.maxTimes = maxTimes;
    }
}
