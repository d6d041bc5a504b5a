/*
 * Popup payload that adds a list of game resources to the common popup fields it inherits from
 * PopupDto.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

import java.util.List;

public class BreakdownPopupDto extends PopupDto {

    /**
     * Package-private and null until set; toString prints it after the parent's text.
     */
    List<GameResourceDto> gameResourceDtos;

    @Override
    public String toString() {
        return "BreakdownPopupRsp{" +
                "father=" + super.toString() +
                "gameResourceDtos=" + gameResourceDtos +
                '}';
    }

    public List<GameResourceDto> getGameResourceDtos() {
        return gameResourceDtos;
    }

    public void setGameResourceDtos(final List<GameResourceDto> gameResourceDtos) {
        this.gameResourceDtos = gameResourceDtos;
    }
}
