/*
 * Describes one app package: fixed tagged fields for id, name, package, version id, code and name,
 * size, summary, sign, the two md5 values, download and icon URLs and online time, plus extraMap,
 * a string-keyed map holding further attributes. The map-backed getters such as getAdBoxId or
 * getCreateTime look up a fixed key in extraMap and cast the value. setResourceLevel is the only
 * method that writes a key. extraMap starts as an empty HashMap, but setExtraMap can replace it
 * with null, so every map-backed accessor checks for null first.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Instant {
    @Tag(value = 6)
    private long id;
    @Tag(value = 7)
    private String name;
    @Tag(value = 8)
    private String pkgName;
    @Tag(value = 9)
    private long vId;
    @Tag(value = 10)
    private long appId;
    @Tag(value = 11)
    private int vCode;
    @Tag(value = 12)
    private String vName;
    @Tag(value = 13)
    private long size;
    @Tag(value = 14)
    private String summary;
    @Tag(value = 15)
    private String sign;
    @Tag(value = 16)
    private String md5;
    @Tag(value = 17)
    private String headerMd5;
    @Tag(value = 18)
    private String url;
    @Tag(value = 19)
    private String iconUrl;
    @Tag(value = 20)
    private long onlineTime;
    /**
     * Starts as an empty map so a fresh instance answers map-backed getters without null checks;
     * only setExtraMap can later make it null, which is why each accessor guards anyway.
     */
    @Tag(value = 21)
    private Map<String, Object> extraMap = new HashMap<>();


    /**
     * Each map-backed getter returns null both when extraMap is null and when the key is absent; a
     * value of another type throws ClassCastException at the cast, for example a Long stored under
     * "adBoxId".
     */
    public String getAdBoxId() {
        return Objects.nonNull(extraMap) ? (String) extraMap.get("adBoxId") : null;
    }

    public String getAdPosId() {
        return Objects.nonNull(extraMap) ? (String) extraMap.get("adPosId") : null;
    }

    public String getAppKey() {
        return Objects.nonNull(extraMap) ? (String) extraMap.get("appKey") : null;
    }

    public String getAppSecret() {
        return Objects.nonNull(extraMap) ? (String) extraMap.get("appSecret") : null;
    }
    public Integer getAppType() {
        return Objects.nonNull(extraMap) ? (Integer) extraMap.get("appType") : null;
    }

    /**
     * Long getters need the value stored as a Long: an Integer 5 under "createTime" fails the
     * (Long) cast with ClassCastException instead of widening to 5L.
     */
    public Long getCreateTime() {
        return Objects.nonNull(extraMap) ? (Long) extraMap.get("createTime") : null;
    }

    public String getDeepLink() {
        return Objects.nonNull(extraMap) ? (String) extraMap.get("deepLink") : null;
    }

    public Long getDevId() {
        return Objects.nonNull(extraMap) ? (Long) extraMap.get("devId") : null;
    }

    /**
     * Integer getters likewise need an Integer; a Long stored under "minPlatCode" throws
     * ClassCastException rather than narrowing.
     */
    public Integer getMinPlatCode() {
        return Objects.nonNull(extraMap) ? (Integer) extraMap.get("minPlatCode") : null;
    }

    public Integer getPrivi() {
        return Objects.nonNull(extraMap) ? (Integer) extraMap.get("privi") : null;
    }

    public Integer getResourceLevel() {
        return Objects.nonNull(extraMap) ? (Integer) extraMap.get("resourceLevel") : null;
    }

    public Long getSecondCategoryId() {
        return Objects.nonNull(extraMap) ? (Long) extraMap.get("secondCategoryId") : null;
    }


    public Long getUpdateTime() {
        return Objects.nonNull(extraMap) ? (Long) extraMap.get("updateTime") : null;
    }

    /**
     * Unlike the other getters, this returns a primitive; if the map exists but lacks
     * "supportStream", it returns false.
     */
    public boolean isSupportStream() {
        return !Objects.isNull(extraMap) && Boolean.TRUE.equals(extraMap.get("supportStream"));
    }

    /**
     * Recreates the map when it is null so the put cannot throw; a null argument still stores the
     * key with a null value, which getResourceLevel then reports as null, the same as a missing
     * key.
     */
    public void setResourceLevel(Integer resourceLevel) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("resourceLevel", resourceLevel);
    }

    /**
     * extraMap is printed through HashMap's toString, so the order of its entries is not specified
     * and may differ between runs.
     */
    @Override
    public String toString() {
        return "Instant{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", vId=" + vId +
                ", appId=" + appId +
                ", vCode=" + vCode +
                ", vName='" + vName + '\'' +
                ", size=" + size +
                ", summary='" + summary + '\'' +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", onlineTime=" + onlineTime +
                ", extraMap=" + extraMap +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    /**
     * Returns the live map, not a copy: entries a caller puts or removes change this instance and
     * show through the getters above.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSign() {
        return sign;
    }

    public long getSize() {
        return size;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public int getvCode() {
        return vCode;
    }

    public long getvId() {
        return vId;
    }

    public String getvName() {
        return vName;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    /**
     * Stores the argument as given, null included; after setExtraMap(null) the map getters return
     * null, isSupportStream returns false, and the next setResourceLevel creates a fresh empty
     * map.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }
}
