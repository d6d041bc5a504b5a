/*
 * Describes one surprise element: an integer type, a jump URL, two icon strings and an integer
 * position. The fields are tagged 1 to 5 for protostuff.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * type and position are boxed Integers, so null separates "not set" from 0. Neither value's range
 * is checked here.
 */
public class SurpriseDto {
    @Tag(1)
    private Integer type;

    @Tag(2)
    private String jumpUrl;

    /**
     * originIcon and icon are stored as independent strings, and nothing here derives one from the
     * other.
     */
    @Tag(3)
    private String originIcon;

    @Tag(4)
    private String icon;

    @Tag(5)
    private Integer position;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOriginIcon() {
        return originIcon;
    }

    public void setOriginIcon(String originIcon) {
        this.originIcon = originIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "SurpriseDto{" +
                "type=" + type +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", originIcon='" + originIcon + '\'' +
                ", icon='" + icon + '\'' +
                ", position=" + position +
                '}';
    }
}
