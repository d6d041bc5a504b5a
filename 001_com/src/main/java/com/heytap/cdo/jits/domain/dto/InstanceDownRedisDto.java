/*
 * Stores the download information of one quick app: main package url, MD5 and header MD5, version
 * id, package name, resource id, device type, brand and app type. The class is marked both for
 * Kryo's CompatibleFieldSerializer and with protostuff tags 1 to 9, so the same object can be
 * written in either format.
 */
package com.heytap.cdo.jits.domain.dto;

import com.esotericsoftware.kryo.DefaultSerializer;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import io.protostuff.Tag;

/**
 * CompatibleFieldSerializer writes field names with the data, so fields can be added or removed
 * and entries written earlier still read. Renaming a field drops its stored value on read.
 */
@DefaultSerializer(CompatibleFieldSerializer.class)
public class InstanceDownRedisDto {

    /**
     * 快应用主包下载路径
     */
    @Tag(1)
    private String url;
    /**
     * 快应用计算 MD5
     */
    @Tag(2)
    private String md5;
    /**
     * 快应用计算包头 MD5
     */
    @Tag(3)
    private String headerMd5;
    /**
     * 快应用版本号
     */
    @Tag(4)
    private long vId;
    /**
     * 快应用包名
     */
    @Tag(5)
    private String pkgName;
    /**
     * 资源ID
     */
    @Tag(6)
    private long id;

    /**
     * 操作系统
     */
    @Tag(7)
    private String deviceType;


    /**
     * 品牌
     */
    @Tag(8)
    private String brand;

    /**
     * 应用类型
     */
    @Tag(9)
    private int appType;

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

    public int getAppType() {
        return appType;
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

    /**
     * The version id and the resource id are primitive long, so an unset value reads as 0, not
     * null.
     */
    public long getvId() {
        return vId;
    }

    /**
     * appType is a primitive int, so it is 0 when never set.
     */
    public void setAppType(int appType) {
        this.appType = appType;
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
