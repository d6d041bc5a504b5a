/*
 * A card that holds several ranking lists and a rotation interval. Protostuff serializes these
 * together with the fields inherited from BaseCardDto.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class RankGameCardDto extends BaseCardDto {
    /**
     * Tags 51 and 52 share one message with the BaseCardDto fields, so they must stay distinct
     * from any tag used there.
     */
    @Tag(51)
    private List<RankDto> rankDtos;
    @Tag(52)
    private int rotationInterval;

    public List<RankDto> getRankDtos() {
        return rankDtos;
    }

    public void setRankDtos(List<RankDto> rankDtos) {
        this.rankDtos = rankDtos;
    }

    public int getRotationInterval() {
        return rotationInterval;
    }

    public void setRotationInterval(int rotationInterval) {
        this.rotationInterval = rotationInterval;
    }

    @Override
    public String toString() {
        return "RankGameCardDto{" +
                "rankDtos=" + rankDtos +
                ", rotationInterval=" + rotationInterval +
                "} " + super.toString();
    }
}
