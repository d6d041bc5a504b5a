/*
 * Holds one snapshot record as a protostuff-tagged bean: snapshot URL, snapshot md5 and header
 * md5, version id vId, package name, id, brand and device type. Its layout parallels
 * InstanceDownRedisDto, but its tag numbering differs, so the two are separate formats. Values are
 * stored and returned without checks.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class InstanceSnapRedisDto {
    @Tag(value = 1)
    private String snapshotUrl;
    @Tag(value = 2)
    private String snapshotMd5;
    @Tag(value = 3)
    private String snapshotHeaderMd5;
    /**
     * vId and id are primitive longs, so either reads as 0 when unset.
     */
    @Tag(value = 4)
    private long vId;
    @Tag(value = 5)
    private String pkgName;
    @Tag(value = 6)
    private long id;
    /**
     * Tags jump from 6 to 9, leaving 7 and 8 unused; protostuff matches by number, so brand and
     * deviceType are filled only from tags 9 and 10, and data encoded with the download DTO's
     * numbering (deviceType 7, brand 8) leaves them null.
     */
    @Tag(value = 9)
    private String brand;
    @Tag(value = 10)
    private String deviceType;

    /**
     * As in the download DTO, each quoted field value is closed by a single quote.
     */
    @Override
    public String toString() {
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

    public String getBrand() {
        return brand;
    }

    public String getDeviceType() {
        return deviceType;
    }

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
}
