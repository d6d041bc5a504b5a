/*
 * Holds one daily recommendation: the date, a picture URL, a nested game object, a description, a
 * snippet id, whether the game is online and a second picture. All fields are objects, so any of
 * them may be null and protostuff tags 1 to 7 fix their wire order.
 */
package com.heytap.instant.game.web.proto.dailyRecommend;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.Date;

public class DailyRecommendDto {

    /**
     * Mutable Date held by reference; editing the returned value edits this DTO.
     */
    @Tag(1)
    private Date recommendDate;

    @Tag(2)
    private String picUrl;

    /**
     * The getter and setter pass the same object reference, so changes to it show here too.
     */
    @Tag(3)
    private GameDto game;

    @Tag(4)
    private String desc;

    @Tag(5)
    private Long snippetId;

    /**
     * Boxed Boolean: null means unknown and must be checked before unboxing in a condition.
     */
    @Tag(6)
    private Boolean gameOnline;

    @Tag(7)
    private String prefecturePic;

    /**
     * The nested game prints through its own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "DailyRecommendDto{" +
                "recommendDate=" + recommendDate +
                ", picUrl='" + picUrl + '\'' +
                ", game=" + game +
                ", desc='" + desc + '\'' +
                ", snippetId=" + snippetId +
                ", gameOnline=" + gameOnline +
                ", prefecturePic='" + prefecturePic + '\'' +
                '}';
    }

    public String getDesc() {
        return desc;
    }

    public GameDto getGame() {
        return game;
    }

    public Boolean getGameOnline() {
        return gameOnline;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrefecturePic() {
        return prefecturePic;
    }

    public Date getRecommendDate() {
        return recommendDate;
    }

    public Long getSnippetId() {
        return snippetId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGame(GameDto game) {
        this.game = game;
    }

    public void setGameOnline(Boolean gameOnline) {
        this.gameOnline = gameOnline;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrefecturePic(String prefecturePic) {
        this.prefecturePic = prefecturePic;
    }

    public void setRecommendDate(Date recommendDate) {
        this.recommendDate = recommendDate;
    }

    public void setSnippetId(Long snippetId) {
        this.snippetId = snippetId;
    }
}
