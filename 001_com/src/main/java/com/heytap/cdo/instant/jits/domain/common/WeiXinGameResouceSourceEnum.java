/*
 * Records the source of a game resource entry: 1 for manual input, 2 for service platform capture,
 * and 3 and 4 for incremental syncs, each with code and description getters.
 */
package com.heytap.cdo.instant.jits.domain.common;

public enum WeiXinGameResouceSourceEnum {

    MANUAL_INPUT(1, "人工录入"),

    SERVICE_PLATFORM_CAPTURE(2, "服务生态抓包"),

    YYB_INCREMENTAL_SYNC(3, "YYB增量资源同步"),
    CPS_INCREMENTAL_SYNC(4, "CPS增量资源同步");

    /**
     * id
     */
    private int code;

    /**
     * 描述
     */
    private String description;


    WeiXinGameResouceSourceEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
