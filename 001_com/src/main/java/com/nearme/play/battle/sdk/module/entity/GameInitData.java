/*
 * Mutable bean with a game table's setup details: package name, table ID, table token, and player
 * list. Values are filled through setters and read back unchanged through getters.
 */
package com.nearme.play.battle.sdk.module.entity;

import java.util.List;

public class GameInitData {

    private String  pkgName;
    private String  tableId;
    private String  tableToken;
    /**
     * Stored and returned by reference, so changes to the caller's list show through getPlayers.
     */
    private List<GamePlayer> players;

    /**
     * Prints every field, tableToken included, and each player through GamePlayer.toString.
     */
    @Override public String toString() {
        return "GameInitData{" + "pkgName='" + pkgName + '\'' + ", tableId='" + tableId + '\'' + ", tableToken='" + tableToken + '\'' + ", players=" + players
                + '}';
    }

    public String getPkgName() {
        return pkgName;
    }

    public List<GamePlayer> getPlayers() {
        return players;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableToken() {
        return tableToken;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayers(List<GamePlayer> players) {
        this.players = players;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableToken(String tableToken) {
        this.tableToken = tableToken;
    }

}
