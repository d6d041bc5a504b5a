/*
 * Mutable bean for one battle: version code, battle ID, package name, player list, room, and a
 * first-play flag. Fields keep Java defaults (0, null, false) until their setters run. Getters
 * return the stored objects, and toString prints every field for logging.
 */
package com.nearme.play.battle.sdk.module.entity;

import java.util.List;

public class BattleData {

    private int        versionCode;
    private String     battleId;
    private String     pkgName;
    /**
     * setGamePlayers stores the caller's list by reference, so later edits to that list show
     * through getGamePlayers.
     */
    private List<GamePlayer> gamePlayers;
    private GameRoom   gameRoom;

    /**
     * The accessors are setFistPlayGame and isFistPlayGame, so the bean-style property name is
     * fistPlayGame, not isFistPlayGame.
     */
    private boolean isFistPlayGame; //是第一次游玩该即点即玩

    /**
     * Prints gamePlayers and gameRoom through their own toString, so nested objects appear in one
     * log line.
     */
    @Override public String toString() {
        return "BattleData{" + "versionCode=" + versionCode + ", battleId='" + battleId
                + '\'' + ", pkgName='" + pkgName + '\'' + ", gamePlayers=" + gamePlayers + ", gameRoom=" + gameRoom + ", isFistPlayGame=" + isFistPlayGame + '}';
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGamePlayers(List<GamePlayer> gamePlayers) {
        this.gamePlayers = gamePlayers;
    }

    public void setGameRoom(GameRoom gameRoom) {
        this.gameRoom = gameRoom;
    }

    public void setFistPlayGame(boolean fistPlayGame) {
        isFistPlayGame = fistPlayGame;
    }

    public boolean isFistPlayGame() {
        return isFistPlayGame;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getBattleId() {
        return battleId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public List<GamePlayer> getGamePlayers() {
        return gamePlayers;
    }

    public GameRoom getGameRoom() {
        return gameRoom;
    }

}
