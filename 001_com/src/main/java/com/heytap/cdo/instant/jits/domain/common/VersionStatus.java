/*
 * Holds the version status codes -2 (AUDIT), -1 (OFFLINE), 0 (INIT), 1 (ONLINE) and 2 (GRAYSCALE),
 * read through getStatus.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * 秒玩版本状态
 *
 */
public enum VersionStatus {

    AUDIT(-2),
    OFFLINE(-1),
    INIT(0),
    ONLINE(1),
    GRAYSCALE(2);
    private int status;

    VersionStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
