/*
 * Exposes the integer stored for each version stage through getStatus(). No reverse lookup exists,
 * so an integer read back must be compared against each constant's getStatus().
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 定义版本状态，0 表示处于信息录入阶段；1 表示版本上线；2 表示版本下线
 */
public enum VersionStatus {
    /**
     * 初始化信息阶段
     */
    INIT(0),
    /**
     * 版本上线状态
     */
    ONLINE(1),
    /**
     * 下线状态
     */
    OFFLINE(2);

    private int status;

    VersionStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
