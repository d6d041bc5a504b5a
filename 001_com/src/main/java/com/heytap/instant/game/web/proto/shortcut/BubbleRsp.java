/*
 * Holds two optional integers, a show count and a show duration, serialized as the nested message
 * inside AddShortcutRsp under tag 11. The accessors store and return values unchanged.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

/**
 * 气泡文案相关配置
 * @ClassName BubbleRsp
 */
public class BubbleRsp {
    @Tag(1)
    private Integer showCount;
    @Tag(2)
    private Integer showDuration;

    @Override
    public String toString() {
        // With showCount 2 and showDuration unset, this yields BubbleRsp{showCount=2,
        // showDuration=null}.
        return "BubbleRsp{" +
                "showCount=" + showCount +
                ", showDuration=" + showDuration +
                '}';
    }

    public Integer getShowCount() {
        return showCount;
    }

    public Integer getShowDuration() {
        return showDuration;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public void setShowDuration(Integer showDuration) {
        this.showDuration = showDuration;
    }
}
