package com.heytap.game.instant.platform.proto.common;

/**
 * IM标签; nothing in the client reads its content.
 */
public class IMTagInfo {
}
