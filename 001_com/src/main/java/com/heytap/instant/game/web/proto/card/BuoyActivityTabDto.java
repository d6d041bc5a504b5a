package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 活动页签 (tabType 5): the page opened from the tab.
 */
public class BuoyActivityTabDto extends BaseBuoyTabDto {

    @Tag(51)
    private String url;

    @Override
    public String toString() {
        return "BuoyActivityTabDto{" +
                "url=" + url +
                "} " + super.toString();
    }

    public String getUrl() {
        return url;
    }
}
