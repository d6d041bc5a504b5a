/*
 * Holds one hot word as a name, a show-tag flag and a heat value, encoded under protostuff tags 1
 * to 3.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class HotWordDto {

    /**
     * 热词名称
     */
    @Tag( value = 1)
    private String name;

    /**
     * 是否显示标记
     */
    @Tag( value = 2)
    private Boolean showTag;

    /**
     * 热词热度
     */
    @Tag( value = 3)
    private int heat;

    @Override
    public String toString() {
        return "HotWordDto{" +
                "name='" + name + '\'' +
                ", showTag=" + showTag +
                ", heat=" + heat +
                '}';
    }

    /**
     * heat is a primitive int, so it reads as 0 when unset, unlike the other two fields, which
     * stay null.
     */
    public int getHeat() {
        return heat;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a Boolean that is null when never set, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean getShowTag() {
        return showTag;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowTag(Boolean showTag) {
        this.showTag = showTag;
    }
}
