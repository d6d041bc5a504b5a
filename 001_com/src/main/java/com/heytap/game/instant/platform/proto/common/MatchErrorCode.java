/*
 * Enumerates match errors, each with an Integer code read through getCode: 10000 to 10002 for the
 * first three and 20000 for the internal error.
 */
package com.heytap.game.instant.platform.proto.common;

public enum MatchErrorCode {
    /** 游戏不存在 */
    GAME_NOT_EXSIT(10000),

    /** 用户状态错误 **/
    USER_STATUS_ERROR(10001),
    
    /**参数错误**/
    PARAM_ERROR(10002),

    /**内部异常**/
    ERROR(20000),

    ;
    
    private Integer code;
    
    private MatchErrorCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
