/*
 * Cache entry for a game snapshot, laid out like InstanceDownRedisDto, except that tags 1 to 3
 * hold the snapshot's URL, MD5 and header MD5. Tags 4 to 6 hold vId, pkgName and id in both
 * classes. The setters store values as given, and no method relates the snapshot values to the
 * game package's.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 快照缓存
 */
public class InstanceSnapRedisDto {

    /**
     * 游戏快照下载地址
     */
    @Tag(1)
    private String snapshotUrl;

    /**
     * 快照MD5sum值
     */
    @Tag(2)
    private String snapshotMd5;

    /**
     * 快照头部MD5sum值
     */
    @Tag(3)
    private String snapshotHeaderMd5;

    /**
     * 游戏vid
     */
    @Tag(4)
    private long vId;

    /**
     * 包名
     */
    @Tag(5)
    private String pkgName;

    /**
     * 游戏id
     */
    @Tag(6)
    private long id;

    @Override
    public String toString() {
        return "InstanceSnapRedisDto{" +
                "snapshotUrl='" + snapshotUrl + '\'' +
                ", snapshotMd5='" + snapshotMd5 + '\'' +
                ", snapshotHeaderMd5='" + snapshotHeaderMd5 + '\'' +
                ", vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", id=" + id +
                '}';
    }

    /**
     * Returns 0 when unset, because id is a primitive long, and getvId behaves the same way.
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

    /**
     * Keeps the lowercase v in the accessor name; JavaBeans introspection derives the property
     * name vId from getvId and setvId.
     */
    public long getvId() {
        return vId;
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
