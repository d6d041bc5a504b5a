/*
 * Request type with no fields, so its instances differ only by class.
 */
package com.heytap.game.instant.battle.proto.game;

public class GetTableStatusReq {
}
