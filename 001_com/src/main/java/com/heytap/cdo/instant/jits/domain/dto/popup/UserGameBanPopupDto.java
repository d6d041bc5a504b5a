/*
 * Popup payload that adds a list of GameResourceDto to the fields of PopupDto. Its toString embeds
 * the parent's toString output, and the list field has package access, so code in the same package
 * can read it without the getter.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

import java.util.List;

public class UserGameBanPopupDto extends PopupDto {

    List<GameResourceDto> gameResourceDtos;

    @Override
    public String toString() {
        return "BreakdownPopupRsp{father=" + super.toString() +
                "gameResourceDtos=" + gameResourceDtos +
                '}';
    }

    public List<GameResourceDto> getGameResourceDtos() {
        return gameResourceDtos;
    }

    public void setGameResourceDtos(List<GameResourceDto> gameResourceDtos) {
        this.gameResourceDtos = gameResourceDtos;
    }
}
