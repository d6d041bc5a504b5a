/*
 * Holds four display strings, a title and subtitle plus a jump title and jump subtitle, written by
 * protostuff under tags 1 to 4; setters store values unchecked.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class EndIconAttrDto {

    @Tag(1)
    private String title;

    @Tag(2)
    private String subTitle;

    @Tag(3)
    private String jumpTitle;

    @Tag(4)
    private String jumpSubTitle;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setJumpSubTitle(String jumpSubTitle) {
        this.jumpSubTitle = jumpSubTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getJumpTitle() {
        return jumpTitle;
    }

    public String getJumpSubTitle() {
        return jumpSubTitle;
    }

    @Override
    public String toString() {
        // The class extends only Object, so super.toString() adds the default class name, '@' and
        // hex hash code after the closing brace; two objects with equal fields therefore print
        // differently.
        return "EndIconAttrDto{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", jumpTitle='" + jumpTitle + '\'' +
                ", jumpSubTitle='" + jumpSubTitle + '\'' +
                '}' + super.toString();
    }
}
