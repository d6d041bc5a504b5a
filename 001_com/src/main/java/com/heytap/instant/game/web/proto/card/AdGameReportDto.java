package com.heytap.instant.game.web.proto.card;

/**
 * 广告游戏上报数据; nothing in the client reads its content.
 */
public class AdGameReportDto {
}
