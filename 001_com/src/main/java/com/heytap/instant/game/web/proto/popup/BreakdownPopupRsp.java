package com.heytap.instant.game.web.proto.popup;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 故障公告弹窗, with games to recommend in its place.
 */
public class BreakdownPopupRsp extends PopupRsp {

    @Tag(101)
    private List<GameDto> gameDtos;

    @Override
    public String toString() {
        return "BreakdownPopupRsp{" +
                "father=" + super.toString() +
                ", gameDtos=" + gameDtos +
                '}';
    }

    public List<GameDto> getGameDtos() {
        return gameDtos;
    }
}
