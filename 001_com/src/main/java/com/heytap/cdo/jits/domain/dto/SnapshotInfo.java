/*
 * Describes a snapshot file by its URL, full and header MD5 digests and an int app type. The bean
 * is serialized two ways: by protostuff through the @Tag numbers, and by Kryo through
 * CompatibleFieldSerializer. That serializer writes field names, so fields can be added or removed
 * without breaking data written earlier.
 */
package com.heytap.cdo.jits.domain.dto;

import com.esotericsoftware.kryo.DefaultSerializer;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import io.protostuff.Tag;

/**
 * Snapshot
 */
@DefaultSerializer(CompatibleFieldSerializer.class)
public class SnapshotInfo {
    @Tag(6)
    private String snapshotUrl;

    @Tag(7)
    private String snapshotMd5;

    @Tag(8)
    private String snapshotHeaderMd5;

    /**
     * Plain int, so the app type reads as 0 until set.
     */
    @Tag(9)
    private int appType;

    public int getAppType() {
        return appType;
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

    public void setAppType(int appType) {
        this.appType = appType;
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

    /**
     * Prints only the three snapshot strings; a null one prints as the word null.
     */
    @Override
    public String toString() {
        return "SnapshotInfo{" +
                "snapshotUrl='" + snapshotUrl + '\'' +
                ", snapshotMd5='" + snapshotMd5 + '\'' +
                ", snapshotHeaderMd5='" + snapshotHeaderMd5 + '\'' +
                '}';
    }
}
