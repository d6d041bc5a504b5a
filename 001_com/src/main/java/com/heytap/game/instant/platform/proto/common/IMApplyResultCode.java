/*
 * Lists int results of sending a friend application: 10 and 20 are successes, and 11 through 14
 * are failures.
 */
package com.heytap.game.instant.platform.proto.common;

public interface IMApplyResultCode {

    /**
     * 申请发送成功
     */
    int SUC = 10;

    int FAIL_HEATER = 11;

    /**
     * 我的好友已满
     */
    int FAIL_FULL_FRI = 12;

    /**
     * TA的好友已满
     */
    int FAIL_F_FULL_FRI = 13;

    /**
     * 已经是好友
     */
    int FAIL_FRIEND_ALREADY = 14;

    /**
     * 已自动通过好友申请
     */
    int SUC_RECEIEVE = 20;
}
