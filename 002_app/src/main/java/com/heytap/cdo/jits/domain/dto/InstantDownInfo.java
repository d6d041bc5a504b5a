/*
 * Holds only a download URL, an md5 and a headerMd5 under protostuff tags 6 to 8;
 * InstanceDownRedisDto keeps the same three values under tags 1 to 3, so protostuff data of one
 * class does not decode into the other.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class InstantDownInfo {
    @Tag(value = 6)
    private String url;
    @Tag(value = 7)
    private String md5;
    @Tag(value = 8)
    private String headerMd5;

    @Override
    public String toString() {
        return "InstantDownInfo{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                '}';
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
