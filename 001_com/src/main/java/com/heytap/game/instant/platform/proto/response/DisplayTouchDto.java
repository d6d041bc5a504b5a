/*
 * Describes one displayable item: a start and end time as longs, text content, a jump address and
 * type, and an ods id. It is a protostuff bean tagged 1 to 6, with a toString for logging.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class DisplayTouchDto {
    /**
     * Primitive longs read 0 when never set, so a zero time cannot be told apart from an absent
     * one.
     */
    @Tag(1)
    private long startTime;
    @Tag(2)
    private long endTime;
    @Tag(3)
    private String content;
    @Tag(4)
    private String jumpUrl;
    /**
     * Integer rather than int, so a missing value stays null; unboxing it into an int without a
     * null check throws NullPointerException.
     */
    @Tag(5)
    private Integer jumpType;
    @Tag(6)
    private String odsId;

    @Override
    public String toString() {
        return "DisplayTouchDto{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", content='" + content + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", jumpType=" + jumpType +
                ", odsId='" + odsId + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOdsId() {
        return odsId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
