/*
 * A resource item that carries an IGameEngineHelper.GameInfo. toString prints "XGameDto:" followed
 * by that info's own string, or " null " when none is set, so logging never calls toString on
 * null.
 */
package com.nearme.play.sdk.card;

import com.nearme.play.sdk.quitguide.IGameEngineHelper;

public class XGameDto extends ResourceDto {

    protected IGameEngineHelper.GameInfo gameInfo; //游戏的信息

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("XGameDto:");
        builder.append(gameInfo == null ? " null " : gameInfo.toString());
        return builder.toString();
    }

    public IGameEngineHelper.GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(IGameEngineHelper.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
