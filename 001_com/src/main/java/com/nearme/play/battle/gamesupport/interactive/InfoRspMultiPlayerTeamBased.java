package com.nearme.play.battle.gamesupport.interactive;

/**
 * 多人组队 信息参数的详细内容
 */
public class InfoRspMultiPlayerTeamBased extends InfoRspBase {

    /**
     * 上行，阵营信息
     */
    public CampInfo[] camps;
}
