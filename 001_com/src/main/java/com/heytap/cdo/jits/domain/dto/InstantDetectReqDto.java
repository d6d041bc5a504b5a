/*
 * Request body for checking a quick app, identified by resource id, MD5 sum and version id under
 * protostuff tags 1 to 3.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class InstantDetectReqDto {
    /**
     * 快应用的资源ID
     */
    @Tag(1)
    private long   id;
    /**
     * 快应用的MD5
     */
    @Tag(2)
    private String sumMd5;
    /**
     * 快应用版本ID
     */
    @Tag(3)
    private Long   vid;

    @Override
    public String toString() {
        return "InstantDetectReqDto{" +
                "id=" + id +
                ", sumMd5='" + sumMd5 + '\'' +
                ", vid=" + vid +
                '}';
    }

    public long getId() {
        return id;
    }

    public String getSumMd5() {
        return sumMd5;
    }

    /**
     * vid is a boxed Long and may be null, while id is a primitive long that reads 0 when unset.
     */
    public Long getVid() {
        return vid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSumMd5(String sumMd5) {
        this.sumMd5 = sumMd5;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }
}
