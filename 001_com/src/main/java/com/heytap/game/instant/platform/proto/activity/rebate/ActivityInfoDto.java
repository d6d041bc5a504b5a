package com.heytap.game.instant.platform.proto.activity.rebate;

/**
 * 活动信息; nothing in the client reads its content.
 */
public class ActivityInfoDto {
}
