/*
 * Card payload that adds a list of recommended users to the inherited card fields, serialized by
 * protostuff.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class UserCardDto extends BaseCardDto {
    /**
     * Wire number 51 must differ from every tag an inherited field uses.
     */
    @Tag(51)
    private List<RecommendUserDto> recommendUserDtos;
    @Override
    public String toString() {
        // Puts the parent's text in front of this class's own part.
        return super.toString() + "UserCardDto{" +
                "recommendUserDtos=" + recommendUserDtos +
                '}';
    }

    public List<RecommendUserDto> getRecommendUserDtos() {
        return recommendUserDtos;
    }

    public void setRecommendUserDtos(List<RecommendUserDto> recommendUserDtos) {
        this.recommendUserDtos = recommendUserDtos;
    }
}
