/*
 * Adds one end-icon attribute to GameCardDto; toString prints that field first and then appends
 * the parent's toString output.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class MyGameCardDto extends GameCardDto {

    @Tag(501)
    private EndIconAttrDto endIconAttrDto;

    @Override
    public String toString() {
        return "MyGameCardDto{" +
                "endIconAttrDto=" + endIconAttrDto +
                "}" + super.toString();
    }

    /**
     * The accessor pair is named endIconAttr, not endIconAttrDto, so bean-based tools see the
     * property under the shorter name.
     */
    public EndIconAttrDto getEndIconAttr() {
        return endIconAttrDto;
    }

    public void setEndIconAttr(EndIconAttrDto endIconAttrDto) {
        this.endIconAttrDto = endIconAttrDto;
    }
}
