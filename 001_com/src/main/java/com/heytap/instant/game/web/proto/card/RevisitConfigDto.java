/*
 * Holds the limits for a revisit popup: a minimum play time in seconds, an overall daily cap, and
 * a per-game daily cap. The three values are encoded by protostuff under tags 1 to 3.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * All three fields are primitive ints, so an unset value reads as 0. What a 0 limit means is
 * decided by the code that reads these values.
 */
public class RevisitConfigDto {
    /**
     * 玩游戏的最少时间，秒
     */
    @Tag(1)
    private int gameMinTime;
    /**
     * 1天最多弹窗次数
     */
    @Tag(2)
    private int dayShowTimesCount;
    /**
     * 同一应用1天最多弹窗次数
     */
    @Tag(3)
    private int gameShowTimesCount;

    public int getGameMinTime() {
        return gameMinTime;
    }

    public void setGameMinTime(int gameMinTime) {
        this.gameMinTime = gameMinTime;
    }

    public int getDayShowTimesCount() {
        return dayShowTimesCount;
    }

    public void setDayShowTimesCount(int dayShowTimesCount) {
        this.dayShowTimesCount = dayShowTimesCount;
    }

    public int getGameShowTimesCount() {
        return gameShowTimesCount;
    }

    public void setGameShowTimesCount(int gameShowTimesCount) {
        this.gameShowTimesCount = gameShowTimesCount;
    }

    @Override
    public String toString() {
        // The log label is SearchGuideDto, not this class's name.
        return "SearchGuideDto{" +
                "gameMinTime=" + gameMinTime +
                ", dayShowTimesCount=" + dayShowTimesCount +
                ", gameShowTimesCount=" + gameShowTimesCount +
                '}';
    }
}
