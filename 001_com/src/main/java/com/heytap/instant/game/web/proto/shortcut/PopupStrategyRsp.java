/*
 * Holds three optional integers (single play time, single-game accumulated time and popup
 * opportunity) as the nested message under tag 5 of AddShortcutRsp. The setters accept any value,
 * including null, without validation.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

/**
 * @ClassName PopupStrategyRsp
 * @Desc 动态捷径弹出策略
 */
public class PopupStrategyRsp {
    @Tag(1)
    private Integer singlePlayTime;
    @Tag(2)
    private Integer singleGameAddupTime;
    @Tag(3)
    private Integer popupOpportunity;

    @Override
    public String toString() {
        // Fields print in declaration order. For example, the output is
        // PopupStrategyRsp{singlePlayTime=5, singleGameAddupTime=null, popupOpportunity=1} when
        // the middle value is unset.
        return "PopupStrategyRsp{" +
                "singlePlayTime=" + singlePlayTime +
                ", singleGameAddupTime=" + singleGameAddupTime +
                ", popupOpportunity=" + popupOpportunity +
                '}';
    }

    public Integer getPopupOpportunity() {
        return popupOpportunity;
    }

    public Integer getSingleGameAddupTime() {
        return singleGameAddupTime;
    }

    public Integer getSinglePlayTime() {
        return singlePlayTime;
    }

    public void setPopupOpportunity(Integer popupOpportunity) {
        this.popupOpportunity = popupOpportunity;
    }

    public void setSingleGameAddupTime(Integer singleGameAddupTime) {
        this.singleGameAddupTime = singleGameAddupTime;
    }

    public void setSinglePlayTime(Integer singlePlayTime) {
        this.singlePlayTime = singlePlayTime;
    }
}
