package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 小游戏页签 (tabType 4): the page opened from the tab.
 */
public class BuoyMyGamesTabDto extends BaseBuoyTabDto {

    @Tag(51)
    private String url;

    @Override
    public String toString() {
        return "BuoyMyGamesTabDto{" +
                "url=" + url +
                "} " + super.toString();
    }

    public String getUrl() {
        return url;
    }
}
