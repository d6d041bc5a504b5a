package com.heytap.game.instant.platform.proto.common;

/**
 * im 系统消息类型
 */
public class ImSysMsgSourceDef {

    /**
     * 新春活动
     */
    public static final int NEW_YEAR_ACTIVITY = 1000;
}
