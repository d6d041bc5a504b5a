package com.heytap.game.instant.platform.proto.common;

/**
 * Result codes of WsResult.
 */
public enum WsResultCode {
    SUCCESS("200"),
    SYS_ERROR("500");

    private final String code;

    WsResultCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
