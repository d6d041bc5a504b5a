/*
 * Mutable bean for a battle's outcome: draw flag, winner and loser player-ID lists, battle ID,
 * numeric reason with message, version code, and a string-to-string blackboard map. Setters store
 * the given lists and map by reference, and getters return those same objects, so callers share
 * them. Unset fields keep Java defaults: false, 0, or null for the lists, map and strings.
 */
package com.nearme.play.battle.sdk.module.entity;

import java.util.List;
import java.util.Map;

public class GameEndData {

    /**
     * Nothing in this class ties this flag to the contents of the win and lose lists; each is set
     * on its own.
     */
    private boolean isDraw;
    private List<String> winPlayerIdList;
    private List<String> losePlayerIdList;
    private String battleId;
    private int reason;
    private String reasonMsg;
    private int versionCode;
    /**
     * Free-form key/value data; it stays null until setBlackboard is called.
     */
    private Map<String, String> blackboard;


    /**
     * Prints the lists and map through their own toString; a null field prints as "null".
     */
    @Override
    public String toString() {
        return "GameEndData{" + "isDraw=" + isDraw + ", winPlayerIdList="
                + winPlayerIdList + ", losePlayerIdList=" + losePlayerIdList
                + ", battleId='" + battleId + '\'' + ", reason=" + reason + ", reasonMsg='" + reasonMsg + '\'' + ", versionCode=" + versionCode + ", blackboard=" + blackboard
                + '}';
    }

    public boolean isDraw() {
        return isDraw;
    }

    public List<String> getWinPlayerIdList() {
        return winPlayerIdList;
    }

    public List<String> getLosePlayerIdList() {
        return losePlayerIdList;
    }

    public String getBattleId() {
        return battleId;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonMsg() {
        return reasonMsg;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Map<String, String> getBlackboard() {
        return blackboard;
    }

    public void setDraw(boolean draw) {
        isDraw = draw;
    }

    public void setWinPlayerIdList(List<String> winPlayerIdList) {
        this.winPlayerIdList = winPlayerIdList;
    }

    public void setLosePlayerIdList(List<String> losePlayerIdList) {
        this.losePlayerIdList = losePlayerIdList;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonMsg(String reasonMsg) {
        this.reasonMsg = reasonMsg;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setBlackboard(Map<String, String> blackboard) {
        this.blackboard = blackboard;
    }
}
