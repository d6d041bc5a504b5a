package com.heytap.instant.game.web.proto.card;

/**
 * 卖点推荐词; nothing in the client reads its content.
 */
public class SellingPointRecWordDto {
}
