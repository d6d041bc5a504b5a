/*
 * Describes a surprise lottery entry with an Integer type, a jump URL, an icon and a nested
 * LotteryAwardDto, tagged 1 to 4 for protostuff.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class SurpriseLotteryDto {

    /**
     * type
     */
    @Tag(1)
    private Integer type;

    /**
     * jumpUrl
     */
    @Tag(2)
    private String jumpUrl;

    /**
     * icon
     */
    @Tag(3)
    private String icon;

    /**
     * 抽奖用户的信息
     */
    @Tag(4)
    private LotteryAwardDto lotteryAwardDto;

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Returns the nested object itself, so edits to it also change this entry, and returns null
     * when no award was set.
     */
    public LotteryAwardDto getLotteryAwardDto() {
        return lotteryAwardDto;
    }

    public Integer getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLotteryAwardDto(LotteryAwardDto lotteryAwardDto) {
        this.lotteryAwardDto = lotteryAwardDto;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Builds the nested part through LotteryAwardDto.toString, so all of that object's fields
     * print inline.
     */
    @Override
    public String toString() {
        return "SurpriseLotteryDto{" +
                "type=" + type +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", icon='" + icon + '\'' +
                ", lotteryAwardDto=" + lotteryAwardDto +
                '}';
    }
}
