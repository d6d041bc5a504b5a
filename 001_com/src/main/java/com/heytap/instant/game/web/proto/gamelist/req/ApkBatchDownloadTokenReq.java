/*
 * Carries a request for download tokens covering several packages at once as a protostuff message.
 * Callers fill it through the setters, the serializer reads the tagged fields, and toString
 * renders every field for logs. No method checks or transforms a value, and any field left unset
 * stays null.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

import java.util.List;

public class ApkBatchDownloadTokenReq {
    /**
     * Tag numbers fix each field's position on the wire, so renumbering one breaks exchange with
     * peers that use the current numbering.
     */
    @Tag(1)
    private List<String> downloadPkgs;
    @Tag(2)
    private Integer detailStyle;
    @Tag(3)
    private Integer downloadAbility;
    @Tag(4)
    private String srcPkg;


    @Override
    public String toString() {
        return "ApkBatchDownloadTokenReq{" +
                "downloadPkgs=" + downloadPkgs +
                ", detailStyle=" + detailStyle +
                ", downloadAbility=" + downloadAbility +
                ", srcPkg='" + srcPkg + '\'' +
                '}';
    }

    public Integer getDetailStyle() {
        return detailStyle;
    }

    public Integer getDownloadAbility() {
        return downloadAbility;
    }

    public List<String> getDownloadPkgs() {
        return downloadPkgs;
    }

    public String getSrcPkg() {
        return srcPkg;
    }

    public void setDetailStyle(Integer detailStyle) {
        this.detailStyle = detailStyle;
    }

    public void setDownloadAbility(Integer downloadAbility) {
        this.downloadAbility = downloadAbility;
    }

    public void setDownloadPkgs(List<String> downloadPkgs) {
        this.downloadPkgs = downloadPkgs;
    }

    public void setSrcPkg(String srcPkg) {
        this.srcPkg = srcPkg;
    }
}
