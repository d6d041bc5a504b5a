/*
 * Describes one item of an update check, an id, a version code and a digest string, as a
 * protostuff message whose boxed fields stay null until set.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import io.protostuff.Tag;

public class Check4UpdateReqItem {

    /**
     * Declared first but tagged 23; the tag number, not the source order, fixes this field on the
     * wire.
     */
    @Tag(23)
    private String  digest;
    @Tag(21)
    private Long    id;
    @Tag(22)
    private Integer versionCode;

    @Override
    public String toString() {
        return "Check4UpdateReqItem{" + "id=" + id + ", versionCode=" + versionCode + ", digest='" + digest + '\'' + '}';
    }

    public String getDigest() {
        return this.digest;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getVersionCode() {
        return this.versionCode;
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
