/*
 * Extends BaseCardDto with a list of HotWordDto entries under protostuff tag 101, and each
 * accessor reads or writes that one list reference.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class HotWordCardDto extends BaseCardDto{

    @Tag( value = 101)
    private List<HotWordDto> hotWordDtos;

    @Override
    public String toString() {
        return "HotWordCardDto{" +
                "hotWordDtos=" + hotWordDtos +
                '}';
    }

    public List<HotWordDto> getHotWordDtos() {
        return hotWordDtos;
    }

    public void setHotWordDtos(List<HotWordDto> hotWordDtos) {
        this.hotWordDtos = hotWordDtos;
    }
}
