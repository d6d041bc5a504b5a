package com.heytap.instant.game.web.proto.card;

/**
 * 广告公共数据; nothing in the client reads its content.
 */
public class AdCommonDataDto {
}
