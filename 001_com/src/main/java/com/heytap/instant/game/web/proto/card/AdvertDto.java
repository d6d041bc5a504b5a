package com.heytap.instant.game.web.proto.card;

/**
 * 广告信息; nothing in the client reads its content.
 */
public class AdvertDto {
}
