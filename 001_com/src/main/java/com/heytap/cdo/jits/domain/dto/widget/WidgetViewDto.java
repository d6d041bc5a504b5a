/*
 * Protostuff-serializable description of a widget component: identity and package, version,
 * download locations and checksums, platform minimums, state, type, size, a privilege value and
 * stream-loading settings. Beyond accessors its only logic is getDigest, which reduces path,
 * versionCode, supportStream and privlege to an MD5 hex string through MD5Utils, so two instances
 * get the same digest exactly when those four values print the same, whatever their other fields
 * hold. Tags run from 11 to 36 with no gaps; protostuff uses these numbers to identify fields, so
 * changing one alters how serialized data is decoded.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import com.heytap.cdo.jits.domain.dto.util.MD5Utils;

import io.protostuff.Tag;

import java.util.List;

public class WidgetViewDto {
    @Tag(11)
    private Long id;
    @Tag(12)
    private Long instantId;
    @Tag(13)
    private String name;
    @Tag(14)
    private String pkgName;
    @Tag(15)
    private String path;
    @Tag(16)
    private String versionName;
    @Tag(17)
    private Integer versionCode;

    //包的下载地址
    @Tag(18)
    private String url;
    @Tag(19)
    private String iconUrl;
    @Tag(20)
    private String features;
    @Tag(21)
    private String applicableScene;
    @Tag(22)
    private Integer minPlatCode;
    @Tag(23)
    private Integer minInstantCode;

    /**
     * state and type are boxed Integers that start null; this class defines no allowed values for
     * them.
     */
    @Tag(24)
    private Integer state;
    @Tag(25)
    private Integer type;

    @Tag(26)
    //        每个组件的大小
    private Long size;
    /**
     * privlege is a Long that feeds the digest; privilegeBinary is a separate string that is
     * neither derived from it here nor part of the digest.
     */
    @Tag(27)
    //权限位
    private Long privlege;
    //判断 是否支持分包
    @Tag(28)
    private boolean supportStream;
    @Tag(29)
    //    整合常规页待分包实例的root路径path
    private String rootPath;
    //    是否可以作为独立的页面运行
    @Tag(30)
    private boolean standalone;
    //    外挂包的页面信息配置
    @Tag(31)
    private String pageInfo;

    /**
     * The setter keeps the given list reference without copying, so later changes to that list
     * show through this object; downloadUrl is a separate single string with no link to the list
     * in this class.
     */
    @Tag(32)
    private List<String> downloadUrls;

    @Tag(33)
    private String md5;
    @Tag(34)
    private String headerMd5;
    @Tag(35)
    private String privilegeBinary;
    @Tag(36)
    private String downloadUrl;

    /**
     * Joins path=, &versionCode=, &supportStream= and &pri= each followed by its value, then
     * returns the 32-character lowercase MD5 hex of that text. For example path "/a", versionCode
     * 3, supportStream true and privlege 5 hash the text
     * "path=/a&versionCode=3&supportStream=true&pri=5". A null path, versionCode or privlege is
     * written as the text null; the string is rebuilt and rehashed on every call, not cached.
     */
    public String getDigest() {
        String sb = "path=" + path +
                "&versionCode=" + versionCode +
                "&supportStream=" + supportStream +
                "&pri=" + privlege;
        return MD5Utils.encode(sb);
    }

    @Override
    public String toString() {
        // Prints the first twenty-one fields in declaration order; downloadUrls, md5, headerMd5,
        // privilegeBinary and downloadUrl are left out of the text.
        return "WidgetViewDto{" +
                "id=" + id +
                ", instantId=" + instantId +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", path='" + path + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", features='" + features + '\'' +
                ", applicableScene='" + applicableScene + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", minInstantCode=" + minInstantCode +
                ", state=" + state +
                ", type=" + type +
                ", size=" + size +
                ", privlege=" + privlege +
                ", supportStream=" + supportStream +
                ", rootPath='" + rootPath + '\'' +
                ", standalone=" + standalone +
                ", pageInfo='" + pageInfo + '\'' +
                '}';
    }

    public String getApplicableScene() {
        return applicableScene;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public String getFeatures() {
        return features;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getInstantId() {
        return instantId;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getMinInstantCode() {
        return minInstantCode;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrivilegeBinary() {
        return privilegeBinary;
    }

    /**
     * The accessors keep the field's spelling, getPrivlege and setPrivlege, so callers must use
     * that name.
     */
    public Long getPrivlege() {
        return privlege;
    }

    public String getRootPath() {
        return rootPath;
    }

    public Long getSize() {
        return size;
    }

    public Integer getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public boolean isSupportStream() {
        return supportStream;
    }

    public void setApplicableScene(String applicableScene) {
        this.applicableScene = applicableScene;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinInstantCode(Integer minInstantCode) {
        this.minInstantCode = minInstantCode;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrivilegeBinary(String privilegeBinary) {
        this.privilegeBinary = privilegeBinary;
    }

    public void setPrivlege(Long privlege) {
        this.privlege = privlege;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSupportStream(boolean supportStream) {
        this.supportStream = supportStream;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
