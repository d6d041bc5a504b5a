/*
 * Holds a snapshot url with its md5 and header md5 as three protostuff-tagged strings, with plain
 * accessors and no checks.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 快游戏预览截图
 */
public class SnapshotInfo {

    /**
     * Tags 6 to 8 here differ from the 19 to 21 that InstantStatusDto uses for the same three
     * fields.
     */
    @Tag(6)
    private String snapshotUrl;
    @Tag(7)
    private String snapshotMd5;
    @Tag(8)
    private String snapshotHeaderMd5;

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

    @Override
    public String toString() {
        // Prints all three fields quoted, with null ones as 'null'.
        return "SnapshotInfo{" +
                "snapshotUrl='" + snapshotUrl + '\'' +
                ", snapshotMd5='" + snapshotMd5 + '\'' +
                ", snapshotHeaderMd5='" + snapshotHeaderMd5 + '\'' +
                '}';
    }
}
