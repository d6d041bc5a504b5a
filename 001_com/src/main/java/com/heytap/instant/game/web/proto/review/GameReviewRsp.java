/*
 * Describes one game package as a protostuff message. It holds a download url with md5 and
 * headerMd5 strings, version and instant ids, and a package name. It also holds state, size,
 * privilege and type values, an icon and app name, platform and category codes, plugins text, a
 * list of SubPkgsRsp sub-package entries, an orientation, a first-frame picture and a webgl code.
 * Every field is a boxed type or a String, so absent values deserialize as null. The class only
 * stores values and does no checks between fields.
 */
package com.heytap.instant.game.web.proto.review;

import io.protostuff.Tag;

import java.util.List;

public class GameReviewRsp {
    @Tag(1)
    private String url;
    /**
     * md5 and headerMd5 are separate String fields under tags 2 and 3; this class never computes
     * or compares them.
     */
    @Tag(2)
    private String md5;
    @Tag(3)
    private String headerMd5;
    /**
     * versionId is a Long here, while SubPkgsRsp stores its own versionId as an Integer, so a
     * value such as 3000000000 fits here but cannot be copied into a sub-package entry without
     * overflow.
     */
    @Tag(4)
    private Long versionId;
    @Tag(5)
    private String pkgName;
    @Tag(6)
    private Long instantId;
    /**
     * state, privilege, type and webgl are bare integer codes whose meanings are not defined in
     * this class.
     */
    @Tag(7)
    private Integer state;
    /**
     * size is a Long, unlike subRpkSize in SubPkgsRsp, which is an Integer.
     */
    @Tag(8)
    private Long size;
    @Tag(9)
    private Integer privilege;
    @Tag(10)
    private Integer type;
    @Tag(11)
    private String iconUrl;
    @Tag(12)
    private String appName;

    /**
     * The blank lines before tags 13 and 16 only group fields visually; tag numbering runs without
     * gaps from 1 to 20.
     */
    @Tag(13)
    private Integer minPlatCode;
    @Tag(14)
    private Integer thirdCategoryId;
    @Tag(15)
    private Integer secondCategoryId;

    /**
     * plugins is a single String rather than a list, so any structure inside it is up to the code
     * that writes and reads it.
     */
    @Tag(16)
    private String plugins;
    /**
     * Each element is a nested SubPkgsRsp message; null and an empty list are different values.
     */
    @Tag(17)
    private List<SubPkgsRsp> subpkgs;
    @Tag(18)
    private String orientation;
    @Tag(19)
    private String gameFirstFramePic;
    @Tag(20)
    private Integer webgl;

    /**
     * Lists print through their elements' toString, so subpkgs shows each entry with the label
     * SubPkgsInfo{...}.
     */
    @Override
    public String toString() {
        return "GameReviewRsp{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", versionId=" + versionId +
                ", pkgName='" + pkgName + '\'' +
                ", instantId=" + instantId +
                ", state=" + state +
                ", size=" + size +
                ", privilege=" + privilege +
                ", type=" + type +
                ", iconUrl='" + iconUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", thirdCategoryId=" + thirdCategoryId +
                ", secondCategoryId=" + secondCategoryId +
                ", plugins='" + plugins + '\'' +
                ", subpkgs=" + subpkgs +
                ", orientation='" + orientation + '\'' +
                ", gameFirstFramePic='" + gameFirstFramePic + '\'' +
                ", webgl=" + webgl +
                '}';
    }

    public String getAppName() {
        return appName;
    }

    public String getGameFirstFramePic() {
        return gameFirstFramePic;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getInstantId() {
        return instantId;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlugins() {
        return plugins;
    }

    public Integer getPrivilege() {
        return privilege;
    }

    public Integer getSecondCategoryId() {
        return secondCategoryId;
    }

    public Long getSize() {
        return size;
    }

    public Integer getState() {
        return state;
    }

    public List<SubPkgsRsp> getSubpkgs() {
        return subpkgs;
    }

    public Integer getThirdCategoryId() {
        return thirdCategoryId;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Long getVersionId() {
        return versionId;
    }

    public Integer getWebgl() {
        return webgl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setGameFirstFramePic(String gameFirstFramePic) {
        this.gameFirstFramePic = gameFirstFramePic;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
    }

    public void setSecondCategoryId(Integer secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Keeps the caller's list; changes made to it afterwards are reflected here and in later
     * serialization.
     */
    public void setSubpkgs(List<SubPkgsRsp> subpkgs) {
        this.subpkgs = subpkgs;
    }

    public void setThirdCategoryId(Integer thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public void setWebgl(Integer webgl) {
        this.webgl = webgl;
    }
}
