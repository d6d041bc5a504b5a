/*
 * Carries one day of a sign-in reward schedule as a protostuff message: the day index, whether the
 * user has signed that day, whether it is the current day, and that day's prizes.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

import java.util.List;

/**
 * 签到奖励dto
 */
public class SignPrizeDto {
    /**
     * 第几天
     */
    @Tag(value = 1)
    private Integer dayTimes;
    /**
     * 用户当前时间是否已经签到
     */
    @Tag(value = 2)
    private boolean signed;
    /**
     * 是否是今天
     */
    @Tag(value = 3)
    private boolean today;
    /**
     * 所有的奖励信息
     */
    @Tag(value = 4)
    private List<PrizeDto> prizes;

    @Override
    public String toString() {
        return "SignPrizeDto{" +
                "dayTimes=" + dayTimes +
                ", signed=" + signed +
                ", today=" + today +
                ", prizes=" + prizes +
                '}';
    }

    /**
     * Boxed Integer, so this returns null when the day index was never set or missing from the
     * message, unlike the two flags below, which default to false.
     */
    public Integer getDayTimes() {
        return dayTimes;
    }

    public List<PrizeDto> getPrizes() {
        return prizes;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isToday() {
        return today;
    }

    public void setDayTimes(Integer dayTimes) {
        this.dayTimes = dayTimes;
    }

    public void setPrizes(List<PrizeDto> prizes) {
        this.prizes = prizes;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
