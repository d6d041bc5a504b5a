/*
 * Download descriptor holding a URL, a full MD5 value and a header MD5 value, at protostuff tags 6
 * to 8.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * Carries the same three download fields as InstanceDownRedisDto and Instant, but each class
 * numbers its tags differently. So bytes written by one class don't decode into the matching
 * fields of another.
 */
public class InstantDownInfo {

    /**
     * 下载地址
     */
    @Tag(6)
    private String url;

    /**
     * MD5sum值
     */
    @Tag(7)
    private String md5;

    /**
     * 头部MD5sum值
     */
    @Tag(8)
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
