/*
 * Two filter result codes: OK is 1 and ERROR is 2.
 */
package com.heytap.instant.game.web.proto.gamelist.enums;

public enum  FilterRspEnum {

    OK(1), ERROR(2);
    private Integer code;

    FilterRspEnum(int v) {
        this.code = v;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Changes the code on the shared constant for every caller.
     */
    public void setCode(Integer code) {
        this.code = code;
    }
}
