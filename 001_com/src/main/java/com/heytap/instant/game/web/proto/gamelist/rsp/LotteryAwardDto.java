/*
 * Describes one lottery award as a protostuff message, with a title, an end time, a value and a
 * description; SurpriseLotteryDto nests it under tag 4.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class LotteryAwardDto {

    @Tag(1)
    private String title;

    /**
     * This is a boxed Long, so null marks an end time that was never set, and nothing in this
     * class fixes its unit.
     */
    @Tag(2)
    private Long endTime;

    @Tag(3)
    private String awardValue;

    @Tag(4)
    private String awardDesc;

    public String getAwardDesc() {
        return awardDesc;
    }

    public String getAwardValue() {
        return awardValue;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public void setAwardValue(String awardValue) {
        this.awardValue = awardValue;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints every field, including the null ones, which appear as the text null.
     */
    @Override
    public String toString() {
        return "LotteryAwardDto{" +
                "title='" + title + '\'' +
                ", endTime=" + endTime +
                ", awardValue='" + awardValue + '\'' +
                ", awardDesc='" + awardDesc + '\'' +
                '}';
    }
}
