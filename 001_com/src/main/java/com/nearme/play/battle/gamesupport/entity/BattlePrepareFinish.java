/*
 * Mutable notice that a game's resources finished loading, naming the room id and the game
 * package.
 */
package com.nearme.play.battle.gamesupport.entity;

/**
 * 资源加载完成通知<br/>
 * <p>
 */
public class BattlePrepareFinish {

    /**
     * 游戏的房间号
     */
    private String battleId;

    /**
     * 游戏包名
     */
    private String pkgName;

    /**
     * Lists pkgName before battleId and quotes each one, so an unset field prints as
     * BattlePrepareFinish{pkgName='null', battleId='r1'}.
     */
    @Override
    public String toString() {
        return "BattlePrepareFinish{" +
                "pkgName='" + pkgName + '\'' +
                ", battleId='" + battleId + '\'' +
                '}';
    }

    public String getBattleId() {
        return battleId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
