/*
 * Extends GeneralContentDto with a list of games, an Integer display-type code and a bottom colour
 * string, which protostuff serializes together with the inherited fields.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 多游戏内容
 */
public class MultiGameContentDto extends GeneralContentDto {

    /**
     * These tags start at 101 and must not clash with any tag number used in GeneralContentDto,
     * because protostuff writes the whole class hierarchy as one message.
     */
    @Tag(101)
    private List<GameDto> gameDtos;

    @Tag(102)
    private Integer gameShowType;

    @Tag(103)
    private String bottomColour;

    @Override
    public String toString() {
        return "MultiGameContentDto{" +
                "gameDtos=" + gameDtos +
                ", gameShowType=" + gameShowType +
                ", bottomColour='" + bottomColour + '\'' +
                '}';
    }

    public String getBottomColour() {
        return bottomColour;
    }

    public List<GameDto> getGameDtos() {
        return gameDtos;
    }

    public Integer getGameShowType() {
        return gameShowType;
    }

    public void setBottomColour(String bottomColour) {
        this.bottomColour = bottomColour;
    }

    public void setGameDtos(List<GameDto> gameDtos) {
        this.gameDtos = gameDtos;
    }

    public void setGameShowType(Integer gameShowType) {
        this.gameShowType = gameShowType;
    }
}
