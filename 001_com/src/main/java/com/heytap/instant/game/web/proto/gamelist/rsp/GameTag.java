package com.heytap.instant.game.web.proto.gamelist.rsp;

/**
 * 游戏标签; nothing in the client reads its content.
 */
public class GameTag {
}
