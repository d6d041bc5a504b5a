/*
 * Sets one loop strategy as three tagged fields: a type, a daily count and a loop style, the last
 * two with non-null defaults.
 */
package com.heytap.instant.game.web.proto.ip;

import io.protostuff.Tag;

public class LoopStrategyRsp {
    @Tag(1)
    private Integer type;
    /**
     * The daily count defaults to Integer.MAX_VALUE (2147483647) until setDailyTimes is called.
     */
    @Tag(2)
    private Integer dailyTimes = Integer.MAX_VALUE;
    /**
     * The loop style defaults to 1 until setLoopStyle is called.
     */
    @Tag(3)
    private Integer loopStyle = 1;

    public Integer getDailyTimes() {
        return dailyTimes;
    }

    public Integer getLoopStyle() {
        return loopStyle;
    }

    public Integer getType() {
        return type;
    }

    public void setDailyTimes(Integer dailyTimes) {
        this.dailyTimes = dailyTimes;
    }

    public void setLoopStyle(Integer loopStyle) {
        this.loopStyle = loopStyle;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
