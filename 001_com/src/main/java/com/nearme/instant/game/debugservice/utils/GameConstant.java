/*
 * Holds the game URI prefix and the two package file extensions used when reading game packages.
 */
package com.nearme.instant.game.debugservice.utils;

public class GameConstant {
    public static final String HAP_GAME_PREFIXES = "hap://game/";
    public static final String SRPK_FILE_EXTENSION = ".srpk";
    public static final String RPK_FILE_EXTENSION = ".rpk";
}
