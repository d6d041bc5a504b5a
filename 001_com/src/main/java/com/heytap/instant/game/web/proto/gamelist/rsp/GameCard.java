/*
 * A card grouping a list of games with a name, description, more-button flag, icon link and
 * Integer card type, written by protostuff under tags 1 to 6. Getters and setters pass references
 * through unchanged.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * Unlike FourGameCard, it has no id field, places games at tag 1 and adds cardType at tag 6, so
 * the fields the two classes share carry different tag numbers.
 */
public class GameCard {

    /**
     * 游戏
     */
    @Tag(1)
    private List<Game> games;
    /**
     * 游戏卡片名称
     */
    @Tag(2)
    private String cardName;
    /**
     * 游戏卡片描述
     */
    @Tag(3)
    private String cardDes;
    /**
     * 更多按钮是否显示
     */
    @Tag(4)
    private Boolean haveMore;
    /**
     * 作者iconurl
     */
    @Tag(5)
    private String iconUrl;

    /**
     * 游戏卡片类型
     */
    @Tag(6)
    private Integer cardType;

    @Override
    public String toString(){
        return "GameCard{" +
                "games=" + games +
                ", cardName='" + cardName + '\'' +
                ", cardDes='" + cardDes + '\'' +
                ", haveMore=" + haveMore +
                ", iconUrl='" + iconUrl + '\'' +
                ", cardType=" + cardType +
                '}';
    }

    public String getCardDes() {
        return cardDes;
    }

    public String getCardName() {
        return cardName;
    }

    public Integer getCardType() {
        return cardType;
    }

    public List<Game> getGames() {
        return games;
    }

    /**
     * Boxed Boolean: null, true and false are three distinct states, and using the value directly
     * in an if unboxes it and throws NullPointerException when it is null.
     */
    public Boolean getHaveMore() {
        return haveMore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setCardDes(String cardDes) {
        this.cardDes = cardDes;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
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
}
