/*
 * An empty response body for tag deletion, with no fields to serialize.
 */
package com.heytap.game.instant.platform.proto.response;

public class IMTagDelRsp {
}
