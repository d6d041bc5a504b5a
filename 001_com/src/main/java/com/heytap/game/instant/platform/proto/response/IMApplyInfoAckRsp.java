/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.heytap.game.instant.platform.proto.response;

public class IMApplyInfoAckRsp {
}
