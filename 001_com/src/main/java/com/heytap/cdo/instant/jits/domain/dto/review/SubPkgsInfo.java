/*
 * Describes one subpackage inside the subpkgs list of a GameReviewInfo, bound by Jackson from
 * snake_case keys via @JsonProperty, with unknown keys ignored. All fields are nullable wrappers
 * or strings, and the accessors store and return them unchanged.
 */
package com.heytap.cdo.instant.jits.domain.dto.review;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubPkgsInfo {

    @JsonProperty(value = "sub_rpk_name")
    private String subRpkName;

    @JsonProperty(value = "sub_rpk_uri")
    private String subRpkUri;

    @JsonProperty(value = "sub_rpk_root")
    private String subRpkRoot;

    @JsonProperty(value = "sub_rpk_md5")
    private String subRpkMd5;

    @JsonProperty(value = "sub_header_md5")
    private String subHeaderMd5;

    /**
     * This is an Integer, so a size above 2,147,483,647 cannot be bound to this field.
     */
    @JsonProperty(value = "sub_rpk_size")
    private Integer subRpkSize;

    private Integer standalone;

    /**
     * Held as one string; this class does not split it into separate pages.
     */
    private String pages;

    @JsonProperty(value = "support_stream")
    private Integer supportStream;

    /**
     * This is an Integer here, while GameReviewInfo uses a Long under the same key name, so a
     * version id above the int range binds in the parent but not here.
     */
    @JsonProperty(value = "version_id")
    private Integer versionId;

    /**
     * Only pages and the string fields are quoted; numeric fields print bare, and null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "SubPkgsInfo{"
                + "subRpkName='" + subRpkName + '\''
                + ", subRpkUri='" + subRpkUri + '\''
                + ", subRpkRoot='" + subRpkRoot + '\''
                + ", subRpkMd5='" + subRpkMd5 + '\''
                + ", subHeaderMd5='" + subHeaderMd5 + '\''
                + ", subRpkSize=" + subRpkSize
                + ", standalone=" + standalone
                + ", pages='" + pages + '\''
                + ", supportStream=" + supportStream
                + ", versionId=" + versionId
                + '}';
    }

    public String getPages() {
        return pages;
    }

    public Integer getStandalone() {
        return standalone;
    }

    public String getSubHeaderMd5() {
        return subHeaderMd5;
    }

    public String getSubRpkMd5() {
        return subRpkMd5;
    }

    public String getSubRpkName() {
        return subRpkName;
    }

    public String getSubRpkRoot() {
        return subRpkRoot;
    }

    public Integer getSubRpkSize() {
        return subRpkSize;
    }

    public String getSubRpkUri() {
        return subRpkUri;
    }

    public Integer getSupportStream() {
        return supportStream;
    }

    public Integer getVersionId() {
        return versionId;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setStandalone(Integer standalone) {
        this.standalone = standalone;
    }

    public void setSubHeaderMd5(String subHeaderMd5) {
        this.subHeaderMd5 = subHeaderMd5;
    }

    public void setSubRpkMd5(String subRpkMd5) {
        this.subRpkMd5 = subRpkMd5;
    }

    public void setSubRpkName(String subRpkName) {
        this.subRpkName = subRpkName;
    }

    public void setSubRpkRoot(String subRpkRoot) {
        this.subRpkRoot = subRpkRoot;
    }

    public void setSubRpkSize(Integer subRpkSize) {
        this.subRpkSize = subRpkSize;
    }

    public void setSubRpkUri(String subRpkUri) {
        this.subRpkUri = subRpkUri;
    }

    public void setSupportStream(Integer supportStream) {
        this.supportStream = supportStream;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }
}
