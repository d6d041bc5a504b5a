/*
 * Extends BaseCardDto with a limited-time welfare card: a style code, a flag for whether the major
 * welfare was received, major and additional WelfareDto objects, a game list, an exposure time, an
 * exposure total count and a minimum refresh time, encoded under protostuff tags 101 to 108. Every
 * field is a wrapper or reference type, so any of them can be null, and a missing value stays
 * distinct from 0 or false. The accessors pass references in and out without checks or computed
 * values.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.welfare.WelfareDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 限时福利卡片
 **/
public class LimitTimeWelfareCardDto extends BaseCardDto {

    // 卡片样式 0：带按钮样式，1：不带按钮样式
    @Tag(value = 101)
    private Integer cardStyle;

    // 默认是false，领取到主福利为true
    @Tag(value = 102)
    private Boolean receiveMajorWelfare;

    // 主福利Dto
    @Tag(value = 103)
    private WelfareDto majorWelfareDto;

    // 副福利Dto
    @Tag(value = 104)
    private WelfareDto additionalWelfareDto;

    // 游戏列表
    @Tag(value = 105)
    private List<GameDto> gameDtoList;

    /**
     * 曝光时间 周一00：00，周一23：59，周二00：00，周二23：59，周三00：00，周三23：59
     * 周四00：00，周四23：59，周五00：00，周五23：59，周六00：00，周六23：59，周七00：00，周七23：59
     **/
    @Tag(value = 106)
    private Long exposureTime;

    /**
     * 曝光总数
     **/
    @Tag(value = 107)
    private Integer exposureTotalCount;

    /**
     * 最小刷新卡片时间 毫秒时间戳
     **/
    @Tag(value = 108)
    private Long minRefreshCardTime;

    @Override
    public String toString() {
        return "LimitTimeWelfareCardDto{" +
            "cardStyle=" + cardStyle +
            ", receiveMajorWelfare=" + receiveMajorWelfare +
            ", majorWelfareDto=" + majorWelfareDto +
            ", additionalWelfareDto=" + additionalWelfareDto +
            ", gameDtoList=" + gameDtoList +
            ", exposureTime=" + exposureTime +
            ", exposureTotalCount=" + exposureTotalCount +
            ", minRefreshCardTime=" + minRefreshCardTime +
            '}';
    }

    public WelfareDto getAdditionalWelfareDto() {
        return additionalWelfareDto;
    }

    public Integer getCardStyle() {
        return cardStyle;
    }

    /**
     * Returns the Long as it was set; nothing here rounds it to the listed day boundaries or
     * checks its unit.
     */
    public Long getExposureTime() {
        return exposureTime;
    }

    /**
     * Nothing ties this count to the size of gameDtoList or to exposureTime.
     */
    public Integer getExposureTotalCount() {
        return exposureTotalCount;
    }

    public List<GameDto> getGameDtoList() {
        return gameDtoList;
    }

    public WelfareDto getMajorWelfareDto() {
        return majorWelfareDto;
    }

    /**
     * Holds a millisecond timestamp that can be compared with System.currentTimeMillis(), and
     * returns null when it was never set.
     */
    public Long getMinRefreshCardTime() {
        return minRefreshCardTime;
    }

    /**
     * Returns null until setReceiveMajorWelfare is called, because no initializer gives the field
     * a value, and unboxing a null result to boolean throws NullPointerException.
     */
    public Boolean getReceiveMajorWelfare() {
        return receiveMajorWelfare;
    }

    public void setAdditionalWelfareDto(WelfareDto additionalWelfareDto) {
        this.additionalWelfareDto = additionalWelfareDto;
    }

    public void setCardStyle(Integer cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setExposureTime(Long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setExposureTotalCount(Integer exposureTotalCount) {
        this.exposureTotalCount = exposureTotalCount;
    }

    public void setGameDtoList(List<GameDto> gameDtoList) {
        this.gameDtoList = gameDtoList;
    }

    public void setMajorWelfareDto(WelfareDto majorWelfareDto) {
        this.majorWelfareDto = majorWelfareDto;
    }

    public void setMinRefreshCardTime(Long minRefreshCardTime) {
        this.minRefreshCardTime = minRefreshCardTime;
    }

    public void setReceiveMajorWelfare(Boolean receiveMajorWelfare) {
        this.receiveMajorWelfare = receiveMajorWelfare;
    }
}
