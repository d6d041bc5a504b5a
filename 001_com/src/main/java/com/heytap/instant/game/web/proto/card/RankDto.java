/*
 * Describes one ranking list inside a card: display hints such as icon colour and show type, a
 * description, the ordered GameDto entries, several tracking strings, and an expansion flag with
 * its text. Protostuff encodes the fields under tags 51 to 60, and the accessors only read or
 * assign them.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class RankDto {
    /**
     * Tag numbers here start at 51 and serve as each field's wire identity. Changing one breaks
     * data already encoded with the old number.
     */
    @Tag(51)
    private String iconColor;
    @Tag(52)
    private Integer gameShowType;
    @Tag(53)
    private String rankDesc;
    @Tag(54)
    private List<GameDto> games;
    @Tag(55)
    private String odsId;
    @Tag(56)
    private String rankTag;
    @Tag(57)
    private String oap;
    /**
     * This is a primitive int, so a new or decoded object holds 0 when no value is set, and zero
     * cannot be told apart from absent. The boxed gameShowType, by contrast, stays null.
     */
    @Tag(58)
    private int resourceExpand;
    @Tag(59)
    private String resourceExpandDesc;
    @Tag(60)
    private String expItemId;

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public Integer getGameShowType() {
        return gameShowType;
    }

    public void setGameShowType(Integer gameShowType) {
        this.gameShowType = gameShowType;
    }

    public List<GameDto> getGames() {
        return games;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list change this
     * object.
     */
    public void setGames(List<GameDto> games) {
        this.games = games;
    }

    public String getOdsId() {
        return odsId;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public String getRankTag() {
        return rankTag;
    }

    public void setRankTag(String rankTag) {
        this.rankTag = rankTag;
    }

    public String getOap() {
        return oap;
    }

    public void setOap(String oap) {
        this.oap = oap;
    }

    public String getResourceExpandDesc() {
        return resourceExpandDesc;
    }

    public void setResourceExpandDesc(String resourceExpandDesc) {
        this.resourceExpandDesc = resourceExpandDesc;
    }

    public int getResourceExpand() {
        return resourceExpand;
    }

    public void setResourceExpand(int resourceExpand) {
        this.resourceExpand = resourceExpand;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    @Override
    public String toString() {
        return "RankDto{" +
                "iconColor='" + iconColor + '\'' +
                ", gameShowType=" + gameShowType +
                ", rankDesc='" + rankDesc + '\'' +
                ", games=" + games +
                ", odsId='" + odsId + '\'' +
                ", rankTag='" + rankTag + '\'' +
                ", oap='" + oap + '\'' +
                ", resourceExpand=" + resourceExpand +
                ", resourceExpandDesc='" + resourceExpandDesc + '\'' +
                ", expItemId='" + expItemId + '\'' +
                '}';
    }
}
