package com.heytap.game.instant.platform.proto.common;

/**
 * 状态结果; nothing in the client reads its content.
 */
public class CommonResDtoP {
}
