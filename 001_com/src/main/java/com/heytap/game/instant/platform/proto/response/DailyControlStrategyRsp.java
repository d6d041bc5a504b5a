package com.heytap.game.instant.platform.proto.response;

/**
 * 每日管控策略; nothing in the client reads its content.
 */
public class DailyControlStrategyRsp {
}
