package com.heytap.game.instant.platform.proto.common;

/**
 * 游戏标签; nothing in the client reads its content.
 */
public class GameTag {
}
