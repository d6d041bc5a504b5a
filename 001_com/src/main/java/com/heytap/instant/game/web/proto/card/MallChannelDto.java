/*
 * Describes one mall channel with its id, channel name, tab name and list of CommodityDto goods,
 * encoded under protostuff tags 1 to 4; MallCardDto carries a list of these channels.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class MallChannelDto {

    // 商城id
    @Tag( value = 1)
    private String channelId;

    // 渠道名
    @Tag( value = 2)
    private String channelName;

    // 按钮名称
    @Tag( value = 3)
    private String tabName;

    // 商品列表
    @Tag( value = 4)
    private List<CommodityDto> commodities;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Returns the stored list reference and passes a null or empty list through unchanged, so
     * callers must handle both cases.
     */
    public List<CommodityDto> getCommodities() {
        return commodities;
    }

    public String getTabName() {
        return tabName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCommodities(List<CommodityDto> commodities) {
        this.commodities = commodities;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
