/*
 * Holds one entry of a gold detail listing: a change type, value, description and time, a month,
 * and separate increase and decrease amounts, as protostuff fields 1 to 7. Every field is boxed or
 * a String, so any of them can be null, and toString prints those as null.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

public class MyGoldDetailItemDto {

    @Tag(1)
    private Integer changeType;

    /**
     * changeValue is an Integer while increaseAmt and decreaseAmt are Long, so putting an amount
     * into changeValue needs a narrowing cast, which wraps silently for values above
     * Integer.MAX_VALUE.
     */
    @Tag(2)
    private Integer changeValue;

    @Tag(3)
    private String changeDesc;

    /**
     * No unit is fixed for changeTime in this class, and month is a separate field that is not
     * derived from changeTime here.
     */
    @Tag(4)
    private Long changeTime;

    @Tag(5)
    private Integer month;

    @Tag(6)
    private Long increaseAmt;

    @Tag(7)
    private Long decreaseAmt;

    @Override
    public String toString() {
        return "MyGoldDetailItemDto{" +
                "changeType=" + changeType +
                ", changeValue=" + changeValue +
                ", changeDesc='" + changeDesc + '\'' +
                ", changeTime=" + changeTime +
                ", month=" + month +
                ", increaseAmt=" + increaseAmt +
                ", decreaseAmt=" + decreaseAmt +
                '}';
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public Long getChangeTime() {
        return changeTime;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public Integer getChangeValue() {
        return changeValue;
    }

    public Long getDecreaseAmt() {
        return decreaseAmt;
    }

    public Long getIncreaseAmt() {
        return increaseAmt;
    }

    public Integer getMonth() {
        return month;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public void setChangeTime(Long changeTime) {
        this.changeTime = changeTime;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public void setChangeValue(Integer changeValue) {
        this.changeValue = changeValue;
    }

    public void setDecreaseAmt(Long decreaseAmt) {
        this.decreaseAmt = decreaseAmt;
    }

    public void setIncreaseAmt(Long increaseAmt) {
        this.increaseAmt = increaseAmt;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }
}
