/*
 * Holds the status values -1 (DISABLE), 0 (INIT) and 1 (ENABLE), read through getStatus.
 */
package com.heytap.cdo.instant.jits.domain.common;

public enum InstantStatus {
    DISABLE(-1),
    INIT(0),
    ENABLE(1);

    private int status;

    InstantStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
