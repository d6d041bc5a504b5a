/*
 * Holds three status codes, -1 disabled, 0 initial and 1 enabled, with no lookup from an integer
 * back to a constant.
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 记录快应用状态
 */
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
