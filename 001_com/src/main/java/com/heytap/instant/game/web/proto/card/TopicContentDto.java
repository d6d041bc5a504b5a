/*
 * A content item for a game topic. It extends GeneralContentDto with a jump type and URL
 * parameter, a bottom colour string and a list of game icons, tagged from 101.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏专题卡片
 */
public class TopicContentDto extends GeneralContentDto {

    /**
     * OAP跳转类型
     */
    @Tag(101)
    private Integer actionType;

    /**
     * OAP跳转URL参数
     */
    @Tag(102)
    private String actionParam;

    /**
     * 底部背景色值
     */
    @Tag(103)
    private String bottomColour;

    /**
     * 游戏图标
     */
    @Tag(104)
    private List<GameIconDto> gameIcons;

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public String getBottomColour() {
        return bottomColour;
    }

    /**
     * The colour is stored as raw text, and its format is not checked here.
     */
    public void setBottomColour(String bottomColour) {
        this.bottomColour = bottomColour;
    }

    public List<GameIconDto> getGameIcons() {
        return gameIcons;
    }

    /**
     * Stores the given icon list by reference, so a null list stays null.
     */
    public void setGameIcons(List<GameIconDto> gameIcons) {
        this.gameIcons = gameIcons;
    }

    @Override
    public String toString() {
        // Prints only the four fields declared here, not those inherited from GeneralContentDto.
        return "TopicContentDto{" +
                "actionType=" + actionType +
                ", actionParam='" + actionParam + '\'' +
                ", bottomColour='" + bottomColour + '\'' +
                ", gameIcons=" + gameIcons +
                '}';
    }
}
