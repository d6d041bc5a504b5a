package com.nearme.instant.game.content.model;

/**
 * One row of the apps table: a game (appID) as one user (userID) has it. A null field is "not
 * set": queries and updates leave it out.
 */
public class AppRow {
    public String userID;
    public String appID;
    public Boolean isRemoved;
    public Integer played;
    public Integer authLocation;
    public Integer authUserInfo;
    public Integer authRecord;
    public Integer authWritePhotosAlbum;
    public Integer authCamera;
    public String extend;
    public String reserve;
    /**
     * Seconds since the epoch.
     */
    public Long playAtTime;
}
