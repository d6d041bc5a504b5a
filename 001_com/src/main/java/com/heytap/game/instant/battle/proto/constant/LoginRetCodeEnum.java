/*
 * Login result codes 1 to 6; unlike the neighbouring enums, it offers no lookup from a code back
 * to a constant.
 */
package com.heytap.game.instant.battle.proto.constant;

public enum LoginRetCodeEnum {
    NONE(1),
    SUCCESS(2),//新建或登录成功
    FAIL(3),
    NOTABLE(4),//没有桌子
    GAMEIDERR(5),
    NOPLAYER(6);

    private int code;

    LoginRetCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
