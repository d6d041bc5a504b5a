package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 悬浮球数据：the page of cards shown in the floating frame and the switches that decide whether
 * the ball and the VIP icon show.
 */
public class BuoyInfoRsp {

    @Tag(1)
    private PageDto<BaseCardDto> pageDto;

    /**
     * 悬浮球展示类型
     */
    @Tag(2)
    private Integer showBuoyType;

    /**
     * 是否展示开通会员图标
     */
    @Tag(3)
    private Integer showOpenVipIcon;

    @Tag(4)
    private List<Integer> selectedTypes;

    @Override
    public String toString() {
        return "BuoyInfoRsp{" +
                "pageDto=" + pageDto +
                ", showBuoyType=" + showBuoyType +
                ", showOpenVipIcon=" + showOpenVipIcon +
                ", selectedTypes=" + selectedTypes +
                '}';
    }

    public PageDto<BaseCardDto> getPageDto() {
        return pageDto;
    }

    public Integer getShowBuoyType() {
        return showBuoyType;
    }

    public Integer getShowOpenVipIcon() {
        return showOpenVipIcon;
    }

    public List<Integer> getSelectedTypes() {
        return selectedTypes;
    }
}
