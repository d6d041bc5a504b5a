/*
 * Holds the download address of a light game and two digest strings as a protostuff-tagged bean.
 * It is filled through setters and read through getters, with no logic beyond field access and a
 * toString.
 */
package com.heytap.cdo.instant.jits.domain.reslight.dto;

import io.protostuff.Tag;

/**
 * 轻游戏下载信息
 *
 */
public class LightGameDownInfo {
    /**
     * 下载地址
     */
    @Tag(1)
    private String url;

    /**
     * md5
     */
    @Tag(2)
    private String md5;

    /**
     * headerMd5
     */
    @Tag(3)
    private String headerMd5;

    @Override
    public String toString() {
        // All three fields are printed in full, so a null field shows as the word null inside the
        // quotes, as in url='null'.
        return "LightGameDownInfo{" +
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
