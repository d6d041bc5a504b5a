/*
 * Holds a protostuff-encoded response made of two int counts, two lists of KeBiVoucherDto and a
 * long time value, with plain getters and setters. The counts are set on their own and are not
 * worked out from the list sizes anywhere in this class.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class OpenUserVoucherPageRsp {

    /**
     * Tags 1 to 5 are the protostuff field numbers. The encoded form names fields by these
     * numbers, so renaming a Java field is harmless, but changing a number stops data written
     * under the old number from decoding into this field.
     */
    @Tag(value = 1)
    private int total;

    @Tag(value = 2)
    private int willExpireNum;

    @Tag(value = 3)
    private List<KeBiVoucherDto> canUseVoucherList;

    @Tag(value = 4)
    private List<KeBiVoucherDto> canNotUseVoucherList;

    /**
     * This is a primitive long, so an unset value reads back as 0 rather than null.
     */
    @Tag(value = 5)
    private long systemTime;


    @Override
    public String toString() {
        // A null list prints as null, and a non-null list prints through its own toString.
        return "OpenUserVoucherPageRsp{" +
                "total=" + total +
                "willExpireNum=" + willExpireNum +
                ", canUseVoucherList=" + canUseVoucherList +
                ", canNotUseVoucherList=" + canNotUseVoucherList +
                ", systemTime=" + systemTime +
                "}";
    }


    public List<KeBiVoucherDto> getCanNotUseVoucherList() {
        return this.canNotUseVoucherList;
    }

    public List<KeBiVoucherDto> getCanUseVoucherList() {
        return this.canUseVoucherList;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public int getTotal() {
        return this.total;
    }

    public int getWillExpireNum() {
        return this.willExpireNum;
    }

    public void setCanNotUseVoucherList(List<KeBiVoucherDto> canNotUseVoucherList) {
        this.canNotUseVoucherList = canNotUseVoucherList;
    }

    public void setCanUseVoucherList(List<KeBiVoucherDto> canUseVoucherList) {
        this.canUseVoucherList = canUseVoucherList;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWillExpireNum(int willExpireNum) {
        this.willExpireNum = willExpireNum;
    }
}
