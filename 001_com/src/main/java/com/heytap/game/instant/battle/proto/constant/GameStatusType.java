/*
 * Int constants naming two device statuses: microphone permission and earpiece.
 */
package com.heytap.game.instant.battle.proto.constant;

public class GameStatusType {
    /**
     * 麦克风权限
     */
    public static final int MICROPHONE = 1;

    /**
     * 听筒
     */
    public static final int EARPIECE = 2;
}
