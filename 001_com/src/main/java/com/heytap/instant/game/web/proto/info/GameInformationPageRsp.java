/*
 * Wraps one page of GameInformationDto entries together with an end flag and a type, as a
 * protostuff-tagged response with accessors.
 */
package com.heytap.instant.game.web.proto.info;

import io.protostuff.Tag;

import java.util.List;

public class GameInformationPageRsp {
    @Tag(1)
    private List<GameInformationDto> gameInformationDtos;
    /**
     * Defaults to true, so a page built without a call to setEnd reports itself as the last one.
     */
    @Tag(2)
    private Boolean end = true;
    @Tag(3)
    private Integer type;

    @Override
    public String toString() {
        // Leaves type out of the text, so two responses that differ only in type print
        // identically.
        return "GameInformationPageRsp{" +
                "gameInformationDtos=" + gameInformationDtos +
                ", end=" + end +
                '}';
    }

    public Boolean getEnd() {
        return end;
    }

    public List<GameInformationDto> getGameInformationDtos() {
        return gameInformationDtos;
    }

    public Integer getType() {
        return type;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setGameInformationDtos(List<GameInformationDto> gameInformationDtos) {
        this.gameInformationDtos = gameInformationDtos;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
