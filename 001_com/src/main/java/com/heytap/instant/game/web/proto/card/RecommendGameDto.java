/*
 * Pairs a recommendation name with its list of games for protostuff encoding. It has a public
 * no-argument constructor and plain accessors.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class RecommendGameDto {
    @Tag(1)
    private String recommendName;
    @Tag(2)
    private List<GameDto> recommendGameList;

    /**
     * Both fields start as null after this constructor, so getRecommendGameList can return null
     * rather than an empty list.
     */
    public RecommendGameDto() {
    }

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public List<GameDto> getRecommendGameList() {
        return recommendGameList;
    }

    public void setRecommendGameList(List<GameDto> recommendGameList) {
        this.recommendGameList = recommendGameList;
    }

    @Override
    public String toString() {
        return "RecommendGameDto{" +
                "recommendName='" + recommendName + '\'' +
                ", recommendGameList=" + recommendGameList +
                '}';
    }
}
