/*
 * A grid card that adds two per-page layout values to CardDto: a column count and an item count.
 * Both are stored and returned without checks and default to 0.
 */
package com.nearme.play.sdk.card;

/**
 * 游戏栅格卡片
 */

public class GridGameCardDto extends CardDto {

    private int showColumnOnePage;//一页显示几列

    private int showCountOnePage;//一页显示几个

    public int getShowColumnOnePage() {
        return showColumnOnePage;
    }

    public int getShowCountOnePage() {
        return showCountOnePage;
    }

    public void setShowColumnOnePage(int showColumnOnePage) {
        this.showColumnOnePage = showColumnOnePage;
    }

    public void setShowCountOnePage(int showCountOnePage) {
        this.showCountOnePage = showCountOnePage;
    }
}
