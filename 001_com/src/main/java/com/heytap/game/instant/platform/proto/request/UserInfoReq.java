/*
 * Empty user-info request with no fields, so it serializes to an empty message.
 */
package com.heytap.game.instant.platform.proto.request;

public class UserInfoReq {
}
