/*
 * One entry in a list response: an Integer type code plus separate slots for a rank, a banner and
 * a game card, a secondary-page id and a traffic id, each under its own protostuff tag from 1 to
 * 6. Getters and setters only read and store references.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

public class Element {

    /**
     * 元素类型
     */
    @Tag(1)
    private Integer type;

    /**
     * 排行榜
     */
    @Tag(2)
    private Rank rank;

    /**
     * banner
     */
    @Tag(3)
    private Banner banner;
    /**
     * 游戏卡片
     */
    @Tag(4)
    private GameCard gameCard;

    /**
     * 游戏二级页 id
     */

    @Tag(5)
    private Long id;
    /**
     * ods流量id
     */
    @Tag(6)
    private String odsId;


    @Override
    public String toString() {
        // Rank, banner and game card print through their own toString, so one Element line can
        // embed a whole Banner and its Game; unset slots print as null, for example type=null.
        return "Element{" + "type=" + type + ", rank=" + rank + ", banner=" + banner + ", gameCard=" + gameCard
                + ", id=" + id + ", odsId='" + odsId + '\'' + '}';
    }

    public Banner getBanner() {
        return banner;
    }

    public GameCard getGameCard() {
        return gameCard;
    }

    public Long getId() {
        return id;
    }

    public String getOdsId() {
        return odsId;
    }

    public Rank getRank() {
        return rank;
    }

    public Integer getType() {
        return type;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setGameCard(GameCard gameCard) {
        this.gameCard = gameCard;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
