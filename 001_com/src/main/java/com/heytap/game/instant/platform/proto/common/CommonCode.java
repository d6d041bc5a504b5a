/*
 * Lists result and status codes as string values, grouped by prefix: 1000 to 1100 for operation
 * results, 100xx for online state, 1005x for in-game state and 101xx for end-of-game summary
 * state.
 */
package com.heytap.game.instant.platform.proto.common;

public enum CommonCode {

    OP_SUCCESS("1000"),
    OP_FAIL("1050"),
    SYSTEM_ERR("1100"),


    //100xx 为用户状态码
    STATUS_OFF_LINE("10000"), //离线
    STATUS_ON_LINE("10001"), //在线
    STATUS_HIDDEN("10002"), //隐身

    // 1005x为游戏过程中用户状态
    PLAYER_STATUS_FREE("10050"),         // 空闲状态
    PLAYER_STATUS_MATCHING("10051"),   // 匹配状态
    PLAYER_STATUS_PREPAREING("10052"), // 准备状态
    PLAYER_STATUS_FIGHTING("10053"),   // 对战状态

    //101xx为游戏结束总结卡中用户状态
    SUMMARY_STATUS_STAY("10100"),         // 等待状态
    SUMMARY_STATUS_CHANGE_GAME("10101"),  // 选择其它游戏开始游戏
    SUMMARY_STATUS_LEAVE("10102"),        // 离开房间不再玩游戏
    SUMMARY_STATUS_WANT_AGAGIN("10103"),  // 选择再来一局

    ;


    CommonCode(String code) {
        this.code = code;
    }

    /**
     * Package-private and mutable through setCode, so changing it alters that constant's code
     * everywhere in the running program.
     */
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
