/*
 * Holds one download record as a protostuff-tagged bean with tags 1 to 8: a URL, an md5 and a
 * headerMd5, a version id vId, a package name, an id, a device type and a brand. Values are only
 * stored and returned; nothing is validated or derived.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class InstanceDownRedisDto {
    @Tag(value = 1)
    private String url;
    @Tag(value = 2)
    private String md5;
    @Tag(value = 3)
    private String headerMd5;
    /**
     * vId and id are primitive longs, so an unset value reads as 0, not null.
     */
    @Tag(value = 4)
    private long vId;
    @Tag(value = 5)
    private String pkgName;
    @Tag(value = 6)
    private long id;
    /**
     * deviceType has tag 7 and brand tag 8 here, while InstanceSnapRedisDto uses 10 and 9 for the
     * same names, so protostuff data of one class does not decode correctly into the other.
     */
    @Tag(value = 7)
    private String deviceType;
    @Tag(value = 8)
    private String brand;

    /**
     * Each quoted field value is closed by a single quote, so the text is symmetric.
     */
    @Override
    public String toString() {
        return "InstanceDownRedisDto{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", id=" + id +
                ", deviceType='" + deviceType + '\'' +
                ", brand='" + brand + '\'' +
                '}';
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUrl() {
        return url;
    }

    public long getvId() {
        return vId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }
}
