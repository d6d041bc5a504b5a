package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

/**
 * 检测更新的参数来源项
 */
public class Check4UpdateReqItem {

    /**
     * Item tags run 21 to 23, apart from the parent's tag 11; keep them fixed, since protostuff
     * matches fields by number.
     */
    @Tag(21)
    private Long id;

    /**
     * Boxed, so a missing version decodes as null rather than zero.
     */
    @Tag(22)
    private Integer versionCode;

    /**
     * May be null when the caller sent no digest; nothing here checks its form or length.
     */
    @Tag(23)
    private String digest;

    /**
     * @return the digest
     */
    public String getDigest() {
        return digest;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the versionCode
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * @param digest the digest to set
     */
    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "Check4UpdateReqItem{" +
                "id=" + id +
                ", versionCode=" + versionCode +
                ", digest='" + digest + '\'' +
                '}';
    }
}
