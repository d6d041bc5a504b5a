/*
 * Describes one channel's daily display limit for the quit guide: a channel id and a per-day
 * maximum display count. Swagger annotations document both fields for the API.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModelProperty;

public class QuitGuideChannelLimitInfo {

    /**
     * Tags 1 and 4 are used, leaving 2 and 3 free. Both fields are primitives, so an unset value
     * reads as 0.
     */
    @Tag(1)
    @ApiModelProperty(value = "渠道id", example = "1")
    private long channelId;

    //当天对应的最大展示次数
    @Tag(4)
    @ApiModelProperty(value = "当天对应的最大展示次\ufffd?",example = "3")
    private int showMaxTimes;

    @Override
    public String toString() {
        return "QuitGuideChannelLimitInfo{" +
                "channelId=" + channelId +
                ", showMaxTimes=" + showMaxTimes +
                '}';
    }

    public long getChannelId() {
        return channelId;
    }

    public int getShowMaxTimes() {
        return showMaxTimes;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setShowMaxTimes(int showMaxTimes) {
        this.showMaxTimes = showMaxTimes;
    }
}
