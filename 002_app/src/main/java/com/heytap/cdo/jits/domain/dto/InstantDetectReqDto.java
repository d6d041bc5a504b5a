/*
 * Pairs an id with a sumMd5 string as one protostuff-tagged entry; id is a primitive long, so an
 * unset id reads as 0.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class InstantDetectReqDto {
    @Tag(value = 1)
    private long id;
    @Tag(value = 2)
    private String sumMd5;

    @Override
    public String toString() {
        return "InstantUpdDto{" +
                "id=" + id +
                ", sumMd5='" + sumMd5 + '\'' +
                '}';
    }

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
