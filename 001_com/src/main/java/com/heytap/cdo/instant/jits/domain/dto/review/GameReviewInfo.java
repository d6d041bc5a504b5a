/*
 * Holds one game entry from a JSON review feed, which Jackson maps field by field from snake_case
 * keys through the @JsonProperty names, such as pkg_name to pkgName. Entries arrive as the data
 * list of GameReviewResult, and each may carry a nested subpkgs list bound to SubPkgsInfo. Every
 * field is a reference type, so a key missing from the JSON leaves that field null rather than
 * zero. The getters and setters are plain: they store and return values as given, with no checks,
 * defaults or copies.
 */
package com.heytap.cdo.instant.jits.domain.dto.review;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys are skipped instead of failing the whole parse, so the feed can add fields without
 * breaking deserialization here; a renamed key, though, silently leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GameReviewInfo {

    @JsonProperty(value = "url")
    private String url;

    @JsonProperty(value = "md5")
    private String md5;

    /**
     * Kept apart from md5; this class only carries both digests and compares neither.
     */
    @JsonProperty(value = "header_md5")
    private String headerMd5;

    /**
     * This is a Long, unlike the Integer version_id in SubPkgsInfo, so the top-level version may
     * exceed the int range.
     */
    @JsonProperty(value = "version_id")
    private Long versionId;

    @JsonProperty(value = "pkg_name")
    private String pkgName;

    @JsonProperty(value = "instant_id")
    private Long instantId;

    /**
     * state, privilege and type are nullable Integers, so callers that unbox them into int must
     * check for null first or get a NullPointerException.
     */
    @JsonProperty(value = "state")
    private Integer state;

    /**
     * This is a Long, so sizes above the int range fit, unlike the Integer sub_rpk_size of a
     * subpackage.
     */
    @JsonProperty(value = "size")
    private Long size;

    @JsonProperty(value = "privilege")
    private Integer privilege;

    @JsonProperty(value = "type")
    private Integer type;

    @JsonProperty(value = "icon_url")
    private String iconUrl;

    @JsonProperty(value = "app_name")
    private String appName;

    @JsonProperty(value = "min_plat_code")
    private Integer minPlatCode;

    @JsonProperty(value = "third_category_id")
    private Integer thirdCategoryId;

    @JsonProperty(value = "second_category_id")
    private Integer secondCategoryId;

    /**
     * Held as one string; this class does not split or parse it.
     */
    @JsonProperty(value = "plugins")
    private String plugins;

    /**
     * Deserialized element by element into SubPkgsInfo; it is null when the key is absent, so
     * callers iterating it must guard for null as well as for an empty list.
     */
    @JsonProperty(value = "subpkgs")
    private List<SubPkgsInfo> subpkgs;

    @JsonProperty(value = "orientation")
    private String orientation;

    @JsonProperty(value = "game_first_frame_pic")
    private String gameFirstFramePic;

    @JsonProperty(value = "webgl_auto")
    private Integer webglAuto;

    /**
     * The webglAuto value is printed under the label renderingType, so log searches must use that
     * label.
     */
    @Override
    public String toString() {
        return "GameReviewInfo{"
                + "url='" + url + '\''
                + ", md5='" + md5 + '\''
                + ", headerMd5='" + headerMd5 + '\''
                + ", versionId=" + versionId
                + ", pkgName='" + pkgName + '\''
                + ", instantId=" + instantId
                + ", state=" + state
                + ", size=" + size
                + ", privilege=" + privilege
                + ", type=" + type
                + ", iconUrl='" + iconUrl + '\''
                + ", appName='" + appName + '\''
                + ", minPlatCode=" + minPlatCode
                + ", thirdCategoryId=" + thirdCategoryId
                + ", secondCategoryId=" + secondCategoryId
                + ", plugins='" + plugins + '\''
                + ", subpkgs=" + subpkgs
                + ", orientation='" + orientation + '\''
                + ", gameFirstFramePic='" + gameFirstFramePic + '\''
                + ", renderingType=" + webglAuto
                + '}';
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

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<SubPkgsInfo> getSubpkgs() {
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

    public Integer getWebglAuto() {
        return webglAuto;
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

    public void setSubpkgs(List<SubPkgsInfo> subpkgs) {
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

    public void setWebglAuto(Integer webglAuto) {
        this.webglAuto = webglAuto;
    }
}
