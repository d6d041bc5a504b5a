/*
 * Request to cancel matching. It carries the match scene as an int, a scene id, a game play id, a
 * package name, a match id and a list of uids under tags 1 to 6. Its first four fields and their
 * tags mirror StartMatchReq, so both requests name the scene, game play and package the same way
 * on the wire. Tags 5 and 6 hold matchId and uids here, while StartMatchReq puts matchType and
 * members at those numbers.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

import java.util.List;

/**
 * 取消匹配请求
 *
 */
public class CancelMatchReq {

    @Tag(1)
    private int matchScene;

    @Tag(2)
    private String sceneId;

    @Tag(3)
    private String gamePlayId;

    @Tag(4)
    private String pkgName;

    @Tag(5)
    private String matchId;

    /**
     * uids is stored by reference and may be null; toString formats it with the list's own
     * toString, for example [u1, u2].
     */
    @Tag(6)
    private List<String> uids;

    @Override
    public String toString() {
        return "CancelMatchReq{" +
            "matchScene=" + matchScene +
            ", sceneId='" + sceneId + '\'' +
            ", gamePlayId='" + gamePlayId + '\'' +
            ", pkgName='" + pkgName + '\'' +
            ", matchId='" + matchId + '\'' +
            ", uids=" + uids +
            '}';
    }

    public String getGamePlayId() {
        return gamePlayId;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getMatchScene() {
        return matchScene;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSceneId() {
        return sceneId;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setGamePlayId(String gamePlayId) {
        this.gamePlayId = gamePlayId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchScene(int matchScene) {
        this.matchScene = matchScene;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }
}
