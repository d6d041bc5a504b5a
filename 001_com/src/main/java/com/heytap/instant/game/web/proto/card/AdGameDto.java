package com.heytap.instant.game.web.proto.card;

/**
 * 广告游戏; nothing in the client reads its content.
 */
public class AdGameDto {
}
