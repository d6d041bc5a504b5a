/*
 * Defines int reason codes for an acknowledgement: 0 for success, and the 10 to 12 and 20 to 21
 * ranges for failures.
 */
package com.heytap.game.instant.platform.proto.common;

public interface IMAckReasonCode {

    int SUC = 0;

    int FAIL_HATER = 10;
    /**
     * 非好友
     */
    int FAIL_NOT_FRIEND = 11;

    int FAIL_HATER_F = 12;

    /**
     * 系统问题
     */
    int FAIL_SYSTEM = 20;

    /**
     * 非法参数问题
     */
    int FAIL_ILLE = 21;

}
