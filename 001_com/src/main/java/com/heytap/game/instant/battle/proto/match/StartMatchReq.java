/*
 * Request to start matching for a scene, a game play and a package. Under tags 1 to 6 it carries a
 * matchType int and the list of members entering the match. Tags 1 to 4 hold the same fields as in
 * CancelMatchReq.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

import java.util.List;

public class StartMatchReq {

    @Tag(1)
    private int matchScene;

    @Tag(2)
    private String sceneId;

    @Tag(3)
    private String gamePlayId;

    @Tag(4)
    private String pkgName;

    /**
     * matchScene and matchType are plain ints whose codes are not defined in this class; both read
     * 0 when a message leaves them out.
     */
    @Tag(5)
    private int matchType;

    /**
     * Each entry is a MatchMemberInfo, so it brings the uid, robot flag, nickname and avatar. The
     * list is stored by reference and may be null, and toString prints every entry.
     */
    @Tag(6)
    private List<MatchMemberInfo> members;

    @Override
    public String toString() {
        return "StartMatchReq{" +
            "matchScene=" + matchScene +
            ", sceneId='" + sceneId + '\'' +
            ", gamePlayId='" + gamePlayId + '\'' +
            ", pkgName='" + pkgName + '\'' +
            ", matchType=" + matchType +
            ", members=" + members +
            '}';
    }

    public String getGamePlayId() {
        return gamePlayId;
    }

    public int getMatchScene() {
        return matchScene;
    }

    public int getMatchType() {
        return matchType;
    }

    public List<MatchMemberInfo> getMembers() {
        return members;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setGamePlayId(String gamePlayId) {
        this.gamePlayId = gamePlayId;
    }

    public void setMatchScene(int matchScene) {
        this.matchScene = matchScene;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setMembers(List<MatchMemberInfo> members) {
        this.members = members;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
