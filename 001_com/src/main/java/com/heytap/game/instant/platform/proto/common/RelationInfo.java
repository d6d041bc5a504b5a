package com.heytap.game.instant.platform.proto.common;

/**
 * 好友关系信息; nothing in the client reads its content.
 */
public class RelationInfo {
}
