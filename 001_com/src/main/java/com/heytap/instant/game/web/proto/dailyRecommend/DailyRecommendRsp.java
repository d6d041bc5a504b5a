/*
 * Returns a list of daily recommendations plus a flag for whether the list has ended.
 */
package com.heytap.instant.game.web.proto.dailyRecommend;

import io.protostuff.Tag;

import java.util.List;

public class DailyRecommendRsp {

    @Tag(1)
    private List<DailyRecommendDto> dailyRecommendDtos;

    /**
     * Primitive boolean, so a response that never sets it reports false; the list may still be
     * null or empty at the same time.
     */
    @Tag(2)
    private boolean end;

    @Override
    public String toString() {
        return "DailyRecommendRsp{" +
                "dailyRecommendDtos=" + dailyRecommendDtos +
                ", end=" + end +
                '}';
    }

    public List<DailyRecommendDto> getDailyRecommendDtos() {
        return dailyRecommendDtos;
    }

    public boolean isEnd() {
        return end;
    }

    public void setDailyRecommendDtos(List<DailyRecommendDto> dailyRecommendDtos) {
        this.dailyRecommendDtos = dailyRecommendDtos;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
