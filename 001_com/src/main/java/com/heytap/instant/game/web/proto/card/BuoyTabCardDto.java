package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 悬浮球页签卡片
 */
public class BuoyTabCardDto extends BaseCardDto {

    @Tag(51)
    private List<BaseBuoyTabDto> buoyTabDtos;

    @Override
    public String toString() {
        return "BuoyTabCardDto{" +
                "buoyTabDtos=" + buoyTabDtos +
                "} " + super.toString();
    }

    public List<BaseBuoyTabDto> getBuoyTabDtos() {
        return buoyTabDtos;
    }
}
