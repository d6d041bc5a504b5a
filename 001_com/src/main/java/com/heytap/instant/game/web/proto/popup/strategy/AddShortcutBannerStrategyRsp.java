/*
 * Carries the add-shortcut banner strategy: the base popup fields plus today's session count and
 * today's game duration. Both are boxed, so null means the value was not set.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

public class AddShortcutBannerStrategyRsp extends PopupStrategyRsp{

    //当天会话累计次数
    @Tag(101)
    private Integer daySessionCount;
    //当天游戏累计时间
    @Tag(102)
    private Integer dayGameDuration;


    @Override
    public String toString() {
        // Prints only the two daily counters and leaves out the inherited id, code and other base
        // fields.
        return "AddShortcutBannerStrategyRsp{" +
                "daySessionCount=" + daySessionCount +
                ", dayGameDuration=" + dayGameDuration +
                "}";
    }

    public Integer getDayGameDuration() {
        return dayGameDuration;
    }

    public Integer getDaySessionCount() {
        return daySessionCount;
    }

    public void setDayGameDuration(Integer dayGameDuration) {
        this.dayGameDuration = dayGameDuration;
    }

    public void setDaySessionCount(Integer daySessionCount) {
        this.daySessionCount = daySessionCount;
    }

}
