/*
 * One detection item that pairs a game id with a summary MD5 value, at protostuff tags 1 and 2.
 * Lists of these items travel inside InstantDetectReqListDto.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class InstantDetectReqDto {

    /**
     * 游戏id
     */
    @Tag(1)
    private long id;

    /**
     * 摘要MD5值
     */
    @Tag(2)
    private String sumMd5;

    @Override
    public String toString() {
        return "InstantUpdDto{" +
                "id=" + id +
                ", sumMd5='" + sumMd5 + '\'' +
                '}';
    }

    /**
     * Returns 0 when unset, because id is a primitive long.
     */
    public long getId() {
        return id;
    }

    public String getSumMd5() {
        return sumMd5;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSumMd5(String sumMd5) {
        this.sumMd5 = sumMd5;
    }
}
