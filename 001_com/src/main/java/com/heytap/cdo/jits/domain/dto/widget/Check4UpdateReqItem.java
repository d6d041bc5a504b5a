/*
 * Holds one entry to check: a Long id, an Integer versionCode and a digest string, serialized by
 * protostuff under tags 21 to 23; all three start null and the setters accept any value, null
 * included.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

public class Check4UpdateReqItem {

    @Tag(21)
    private Long id;

    @Tag(22)
    private Integer versionCode;

    @Tag(23)
    private String digest;

    @Override
    public String toString() {
        return "Check4UpdateReqItem{" +
                "id=" + id +
                ", versionCode=" + versionCode +
                ", digest='" + digest + '\'' +
                '}';
    }

    public String getDigest() {
        return digest;
    }

    public Long getId() {
        return id;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
