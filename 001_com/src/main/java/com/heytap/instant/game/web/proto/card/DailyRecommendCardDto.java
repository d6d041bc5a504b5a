/*
 * Extends BaseCardDto with a single protostuff field, tag 101, holding a list of DailyRecommendDto
 * entries.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.dailyRecommend.DailyRecommendDto;

import io.protostuff.Tag;

import java.util.List;

public class DailyRecommendCardDto extends BaseCardDto{

    @Tag(101)
    private List<DailyRecommendDto> dailyRecommendDtos;

    public List<DailyRecommendDto> getDailyRecommendDtos() {
        return dailyRecommendDtos;
    }

    /**
     * Stores the caller's list reference without copying; null is kept as is.
     */
    public void setDailyRecommendDtos(
        List<DailyRecommendDto> dailyRecommendDtos) {
        this.dailyRecommendDtos = dailyRecommendDtos;
    }

    @Override
    public String toString() {
        return "DailyRecommendCardDto{" +
            "dailyRecommendDtos=" + dailyRecommendDtos +
            '}';
    }
}
