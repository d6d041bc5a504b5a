package com.heytap.game.instant.platform.proto.common;

/**
 * 受邀用户信息; nothing in the client reads its content.
 */
public class InviteUserInfoP {
}
