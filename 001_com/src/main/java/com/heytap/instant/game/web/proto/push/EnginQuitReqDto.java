/*
 * Holds a request made of a game's numeric id, package name, token and game name, tagged 1 to 4
 * for protostuff; the class only stores and returns these values.
 */
package com.heytap.instant.game.web.proto.push;

import io.protostuff.Tag;

public class EnginQuitReqDto {

    /**
     * gameId is a primitive long, so an unset id reads as 0 rather than null, and callers cannot
     * tell an absent id from a zero one.
     */
    @Tag(1)
    private long gameId;
    @Tag(2)
    private String apkPkgName;
    @Tag(3)
    private String token;
    @Tag(4)
    private String gameName;

    @Override
    public String toString() {
        return "EnginQuitReqDto{" +
                "gameId=" + gameId +
                ", apkPkgName='" + apkPkgName + '\'' +
                ", token='" + token + '\'' +
                ", gameName='" + gameName + '\'' +
                '}';
    }

    public String getApkPkgName() {
        return apkPkgName;
    }

    public long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getToken() {
        return token;
    }

    public void setApkPkgName(String apkPkgName) {
        this.apkPkgName = apkPkgName;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
