package com.heytap.cdo.instant.jits.domain.mdto;

/**
 * Status of an MResponse: code and message, as the response carries them.
 */
public enum MRespStatus {
    SERVER_NORMAL("200", "请求成功"),
    SERVER_ERROR("500", "系统异常");

    private final String code;
    private final String message;

    MRespStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
