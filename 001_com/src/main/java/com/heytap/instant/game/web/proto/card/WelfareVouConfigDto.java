/*
 * Protostuff message for one voucher configuration: id, name, type code, face value and end of
 * validity, with plain accessors and a debug string.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class WelfareVouConfigDto {
    @Tag(1)
    private Long id;

    @Tag(2)
    private String vouName;

    @Tag(3)
    private Integer vouType;

    /**
     * Primitive long, so unlike the other fields it is never null and defaults to 0 when unset or
     * absent from the input.
     */
    @Tag(4)
    private long faceValue;

    /**
     * Boxed Long, so a missing end time reads as null; this class does not fix its unit.
     */
    @Tag(5)
    private Long validEndTime;

    @Override
    public String toString() {
        return "WelfareVoucherInfo{" +
                "id=" + id +
                ", vouName='" + vouName + '\'' +
                ", vouType=" + vouType +
                ", faceValue=" + faceValue +
                ", validEndTime=" + validEndTime +
                '}';
    }

    public long getFaceValue() {
        return faceValue;
    }

    public Long getId() {
        return id;
    }

    public Long getValidEndTime() {
        return validEndTime;
    }

    public String getVouName() {
        return vouName;
    }

    public Integer getVouType() {
        return vouType;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setValidEndTime(Long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setVouName(String vouName) {
        this.vouName = vouName;
    }

    public void setVouType(Integer vouType) {
        this.vouType = vouType;
    }
}
