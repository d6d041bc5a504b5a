/*
 * Defines two int codes: 1 means add onto an existing value and 2 means replace it.
 */
package com.heytap.instant.game.web.proto.login;

public class RemindCalculateTypeDef {
    /**
     * 在已有的基础上累加
     */
    public static int CAL_ADD = 1;

    /**
     * 替换已有的
     */
    public static int CAL_REPLACE = 2;
}
