/*
 * Stores the snapshot information of one quick app: snapshot url, MD5 and header MD5, version id,
 * package name, resource id, brand, device type and app type. Like the download record, it carries
 * both Kryo's CompatibleFieldSerializer and protostuff tags. The tags run 1 to 6 and then 9 to 11.
 * The existing numbers must keep their fields, and a new field needs a number that none of these
 * use.
 */
package com.heytap.cdo.jits.domain.dto;

import com.esotericsoftware.kryo.DefaultSerializer;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import io.protostuff.Tag;

/**
 * @Description 快应用的快照信息
 */
@DefaultSerializer(CompatibleFieldSerializer.class)
public class InstanceSnapRedisDto {

    /**
     * 快应用快照地址
     */
    @Tag(1)
    private String snapshotUrl;
    /**
     * 快应用快照 MD5
     */
    @Tag(2)
    private String snapshotMd5;
    /**
     * 快应用快照计算包头 MD5
     */
    @Tag(3)
    private String snapshotHeaderMd5;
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
     * 品牌
     */
    @Tag(9)
    private String brand;
    /**
     * 操作系统
     */
    @Tag(10)
    private String deviceType;
    /**
     *应用类型
     */
    @Tag(11)
    private int appType;

    /**
     * Primitive int, so an app type that was never set reads as 0.
     */
    public int getAppType() {
        return appType;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * id and vId are primitive long and read 0 when unset, so a 0 here cannot be told apart from a
     * missing value.
     */
    public long getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSnapshotHeaderMd5() {
        return snapshotHeaderMd5;
    }

    public String getSnapshotMd5() {
        return snapshotMd5;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public long getvId() {
        return vId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSnapshotHeaderMd5(String snapshotHeaderMd5) {
        this.snapshotHeaderMd5 = snapshotHeaderMd5;
    }

    public void setSnapshotMd5(String snapshotMd5) {
        this.snapshotMd5 = snapshotMd5;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null strings print as null.
        return "InstanceSnapRedisDto{" +
                "snapshotUrl='" + snapshotUrl + '\'' +
                ", snapshotMd5='" + snapshotMd5 + '\'' +
                ", snapshotHeaderMd5='" + snapshotHeaderMd5 + '\'' +
                ", vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", id=" + id +
                ", brand='" + brand + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }
}
