/*
 * Describes a game card with its own Long id, a list of games, a name, a description, a flag for
 * the more button and an icon link, written by protostuff under tags 1 to 6.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * The fields after id match GameCard's first five, but each sits one tag higher because id takes
 * tag 1, so a field's number in one class does not match its number in the other.
 */
public class FourGameCard {
    /**
     * 游戏卡片ID
     */
    @Tag(1)
    private Long id;
    /**
     * 游戏
     */
    @Tag(2)
    private List<Game> games;
    /**
     * 游戏卡片名称
     */
    @Tag(3)
    private String cardName;
    /**
     * 游戏卡片描述
     */
    @Tag(4)
    private String cardDes;
    /**
     * 更多按钮是否显示
     */
    @Tag(5)
    private Boolean haveMore;
    /**
     * 作者iconurl
     */
    @Tag(6)
    private String iconUrl;


    @Override
    public String toString() {
        return "FourGameCard{" + "id=" + id + ", games=" + games + ", cardName='" + cardName + '\'' + ", cardDes='"
                + cardDes + '\'' + ", haveMore=" + haveMore + ", iconUrl='" + iconUrl + '\'' + '}';
    }

    public String getCardDes() {
        return cardDes;
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this card.
     */
    public List<Game> getGames() {
        return games;
    }

    public Boolean getHaveMore() {
        return haveMore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public void setCardDes(String cardDes) {
        this.cardDes = cardDes;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public void setHaveMore(Boolean haveMore) {
        this.haveMore = haveMore;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
