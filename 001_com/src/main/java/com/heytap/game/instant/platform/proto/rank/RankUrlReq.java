/*
 * Declares no fields, so instances carry no data beyond their type.
 */
package com.heytap.game.instant.platform.proto.rank;

public class RankUrlReq {
}
