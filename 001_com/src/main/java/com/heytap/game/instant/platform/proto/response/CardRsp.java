/*
 * Wraps a list of BaseCardDto cards under protostuff tag 1. It has no toString override, so it
 * logs in the default Object form.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.BaseCardDto;

import io.protostuff.Tag;

import java.util.List;

public class CardRsp {
    @Tag(1)
    private List<BaseCardDto> baseCardDtos;

    public List<BaseCardDto> getBaseCardDtos() {
        return baseCardDtos;
    }

    public void setBaseCardDtos(List<BaseCardDto> baseCardDtos) {
        this.baseCardDtos = baseCardDtos;
    }
}
