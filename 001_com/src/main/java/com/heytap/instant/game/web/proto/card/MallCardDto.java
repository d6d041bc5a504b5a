/*
 * Extends BaseCardDto with a list of mall channels and a show count, encoded under protostuff tags
 * 51 and 52.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class MallCardDto extends BaseCardDto{

    /**
     * required = true only marks the field in the generated Swagger documentation; nothing in this
     * class rejects a null list.
     */
    @Tag( value = 51)
    @ApiModelProperty( value = "商城渠道列表", required = true)
    private List<MallChannelDto> mallChannels;

    /**
     * This is an Integer that stays null when unset, and nothing here checks it against the size
     * of mallChannels.
     */
    @Tag( value = 52)
    private Integer showCount;


    public List<MallChannelDto> getMallChannels() {
        return mallChannels;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setMallChannels(List<MallChannelDto> mallChannels) {
        this.mallChannels = mallChannels;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }
}
