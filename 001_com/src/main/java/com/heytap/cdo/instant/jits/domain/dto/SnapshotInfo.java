/*
 * Holds a game snapshot's download address together with MD5 digests of the whole snapshot file
 * and of its header, as a protostuff object tagged 6 to 8, with only accessors and toString.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 游戏快照信息.
 *
 */
public class SnapshotInfo {
    /**
     * 快照url.
     */
    @Tag(6)
    private String snapshotUrl;

    /**
     * 快照文件md5.
     */
    @Tag(7)
    private String snapshotMd5;

    /**
     * 快照头信息md5.
     */
    @Tag(8)
    private String snapshotHeaderMd5;

    /**
     * Prints all three values unmasked, each wrapped in single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "SnapshotInfo{" + "snapshotUrl='" + snapshotUrl + '\'' + ", snapshotMd5='" + snapshotMd5 + '\''
            + ", snapshotHeaderMd5='" + snapshotHeaderMd5 + '\'' + '}';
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

    public void setSnapshotHeaderMd5(String snapshotHeaderMd5) {
        this.snapshotHeaderMd5 = snapshotHeaderMd5;
    }

    public void setSnapshotMd5(String snapshotMd5) {
        this.snapshotMd5 = snapshotMd5;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
