/*
 * Voucher details for a popup: id, name, type, face value and end of validity, each tagged for
 * protostuff. faceValue is a primitive long and reads as 0 when absent, while the other fields
 * stay null.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

/**
 * 代金券信息
 */

public class WelfareVoucherRsp {

    @Tag(1)
    private Long id;

    @Tag(2)
    private String vouName;

    @Tag(3)
    private Integer vouType;

    @Tag(4)
    private long faceValue;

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

    /**
     * A face value of 0 cannot be told apart from one that was never set, because the primitive
     * has no null.
     */
    public long getFaceValue() {
        return faceValue;
    }

    public Long getId() {
        return id;
    }

    /**
     * Unboxing this to compare with a clock value throws NullPointerException when no end time was
     * set.
     */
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
