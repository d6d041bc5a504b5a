/*
 * Holds four optional integer limits (lower time, interval time, popup frequency and a total
 * shortcut count) as the nested message under tag 6 of AddShortcutRsp. Values pass through
 * unchecked, so no range or non-null rule is enforced here. Readers of these getters must handle
 * null.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

/**
 * @ClassName LimitStrategyRsp
 * @Desc 动态捷径限制策略
 */
public class LimitStrategyRsp {
    /**
     * Tag numbers 1 to 4 follow declaration order. The accessors below are listed alphabetically,
     * which has no effect on serialization.
     */
    @Tag(1)
    private Integer lowerTime;
    @Tag(2)
    private Integer intervalTime;
    @Tag(3)
    private Integer popupFrequency;
    @Tag(4)
    private Integer shortcutTotalCount;

    @Override
    public String toString() {
        return "LimitStrategyRsp{" +
                "lowerTime=" + lowerTime +
                ", intervalTime=" + intervalTime +
                ", popupFrequency=" + popupFrequency +
                ", shortcutTotalCount=" + shortcutTotalCount +
                '}';
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public Integer getLowerTime() {
        return lowerTime;
    }

    public Integer getPopupFrequency() {
        return popupFrequency;
    }

    public Integer getShortcutTotalCount() {
        return shortcutTotalCount;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLowerTime(Integer lowerTime) {
        this.lowerTime = lowerTime;
    }

    public void setPopupFrequency(Integer popupFrequency) {
        this.popupFrequency = popupFrequency;
    }

    public void setShortcutTotalCount(Integer shortcutTotalCount) {
        this.shortcutTotalCount = shortcutTotalCount;
    }
}
