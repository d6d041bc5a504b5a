/*
 * Mutable holder for one per-user game record; the boxed Integer and Long fields let a value that
 * is absent stay null instead of defaulting to zero.
 */
package com.nearme.instant.minigame.game.content.model;

public class GameInfoRow {
    public String gameID;
    public Integer removed;
    public Integer played;
    public Long lastPlayTime;
    public String userID;
    public String extraInfo;
    public String reserve;
    public Integer authLocation;
    public Integer authWritePhoto;
    public Integer authRecord;
    public Integer authCamera;
    @Deprecated
    public Integer authUserInfo;
}
