/*
 * Describes one sub-package inside a GameReviewRsp. It holds name, uri, root, md5 and header md5
 * strings, an Integer size, standalone and supportStream codes, a pages string and a versionId. It
 * is a protostuff bean with tags 1 to 10, and each accessor simply reads or writes its field. All
 * fields are boxed types or Strings, so missing values stay null.
 */
package com.heytap.instant.game.web.proto.review;

import io.protostuff.Tag;

public class SubPkgsRsp {
    @Tag(1)
    private String subRpkName;
    @Tag(2)
    private String subRpkUri;
    @Tag(3)
    private String subRpkRoot;
    @Tag(4)
    private String subRpkMd5;
    @Tag(5)
    private String subHeaderMd5;
    /**
     * subRpkSize is an Integer, so it holds at most 2147483647, while the parent's size field is a
     * Long.
     */
    @Tag(6)
    private Integer subRpkSize;
    /**
     * standalone and supportStream are integer codes, not Booleans, so their type does not limit
     * them to two states.
     */
    @Tag(7)
    private Integer standalone;
    @Tag(8)
    private String pages;
    @Tag(9)
    private Integer supportStream;
    /**
     * versionId is an Integer here but a Long on GameReviewRsp.
     */
    @Tag(10)
    private Integer versionId;

    /**
     * The printed label is SubPkgsInfo rather than the class name, so a log search for SubPkgsRsp
     * will not match this output.
     */
    @Override
    public String toString() {
        return "SubPkgsInfo{" +
                "subRpkName='" + subRpkName + '\'' +
                ", subRpkUri='" + subRpkUri + '\'' +
                ", subRpkRoot='" + subRpkRoot + '\'' +
                ", subRpkMd5='" + subRpkMd5 + '\'' +
                ", subHeaderMd5='" + subHeaderMd5 + '\'' +
                ", subRpkSize=" + subRpkSize +
                ", standalone=" + standalone +
                ", pages='" + pages + '\'' +
                ", supportStream=" + supportStream +
                ", versionId=" + versionId +
                '}';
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
