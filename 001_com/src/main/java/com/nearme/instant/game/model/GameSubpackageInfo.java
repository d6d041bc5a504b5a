package com.nearme.instant.game.model;

/**
 * One subpackage of a game, as listed in RemoteGameInfo.subpackages. The list is kept with the
 * remote info; nothing reads an entry's fields yet.
 */
public class GameSubpackageInfo {
}
