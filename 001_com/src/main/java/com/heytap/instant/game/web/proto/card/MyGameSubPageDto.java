/*
 * Holds one sub-page response: a list of favorite items, a list of games and one end-icon
 * attribute. Each is a protostuff field that is set and read through plain accessors, and toString
 * prints all three.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.usergame.response.FavoritePageItem;

import io.protostuff.Tag;

import java.util.List;

public class MyGameSubPageDto {

    /**
     * Both lists are stored by reference as passed to their setters, and an absent list stays null
     * rather than empty, so callers must check for null before iterating.
     */
    @Tag(1)
    private List<FavoritePageItem> favoriteList;

    @Tag(2)
    private List<GameDto> games;

    @Tag(3)
    private EndIconAttrDto endIconAttrDto;

    @Override
    public String toString() {
        return "MyGameSubPageDto{" +
                "favoriteList=" + favoriteList +
                ", games=" + games +
                ", endIconAttrDto=" + endIconAttrDto +
                '}';
    }

    public EndIconAttrDto getEndIconAttrDto() {
        return endIconAttrDto;
    }

    public List<FavoritePageItem> getFavoriteList() {
        return favoriteList;
    }

    public List<GameDto> getGames() {
        return games;
    }

    public void setEndIconAttrDto(EndIconAttrDto endIconAttrDto) {
        this.endIconAttrDto = endIconAttrDto;
    }

    public void setFavoriteList(List<FavoritePageItem> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public void setGames(List<GameDto> games) {
        this.games = games;
    }
}
