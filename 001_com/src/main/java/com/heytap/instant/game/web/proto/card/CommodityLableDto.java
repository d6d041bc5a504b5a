/*
 * Holds one commodity label's type, text and color as three strings that protostuff writes under
 * tags 1 to 3; with no toString of its own, printing it, as CommodityDto's toString does for its
 * label list, shows Object's default class-name-and-hash form.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 商品标签
 */
public class CommodityLableDto {
    /**
     * 标签类型
     */
    @Tag(1)
    private String lableType;
    /**
     * 标签文字
     */
    @Tag(2)
    private String lableWord;

    /**
     * 标签颜色 ex:#00000
     */
    @Tag(3)
    private String lableColor;

    public String getLableType() {
        return lableType;
    }

    public void setLableType(String lableType) {
        this.lableType = lableType;
    }

    public String getLableWord() {
        return lableWord;
    }

    public void setLableWord(String lableWord) {
        this.lableWord = lableWord;
    }

    public String getLableColor() {
        return lableColor;
    }

    public void setLableColor(String lableColor) {
        this.lableColor = lableColor;
    }
}
