/*
 * Extends the buoy entry with an action to run on click, the content for that action and a list of
 * game entries. It uses tags 51 to 53, above the parent's range, so the parent's and its own
 * fields can sit in one message without clashing.
 */
package com.heytap.game.instant.platform.proto.common;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 返回游戏apk信息
 */
public class BuoyGameConfigRsp extends BuoyConfigRsp {
    /**
     *	点击浮标类型：
     *	A) 跳转到0.快链；
     *	B)忽略；
     *	C)启动游戏1
     */
    @Tag(51)
    private int actionType;

    /**
     * 动作类型对应的content
     */
    @Tag(52)
    private String actionContent;

    /**
     * 广告对应的游戏信息
     */
    @Tag(53)
    private List<GameDto> games;

    public String getActionContent() {
        return actionContent;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Returns the stored list reference itself, which is null when no games were set.
     */
    public List<GameDto> getGames() {
        return games;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setGames(List<GameDto> games) {
        this.games = games;
    }

    @Override
    public String toString() {
        // Prints this class's three fields first, then appends the parent's toString output.
        return "BuoyGameConfigRsp{" +
                "actionType=" + actionType +
                ", actionContent='" + actionContent + '\'' +
                ", games=" + games +
                "} " + super.toString();
    }
}
