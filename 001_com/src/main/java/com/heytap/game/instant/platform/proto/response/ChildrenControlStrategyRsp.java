/*
 * Holds one response record of limits (two long limits, a list of per-day strategy entries, a
 * payment flag and an int control type) as a plain bean whose fields protostuff serializes under
 * tag numbers 1 to 5.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class ChildrenControlStrategyRsp {
    /**
     * Protostuff writes each field under its tag number, so changing or reusing a number breaks
     * compatibility with peers built on the old numbers. Renaming a field does not.
     */
    @Tag(1)
    private long timeLimit;
    @Tag(2)
    private long cycleLimit;
    @Tag(3)
    private List<DailyControlStrategyRsp> dailyControlStrategyList;
    @Tag(4)
    private boolean payLimit;
    @Tag(value = 5)
    private int controlType;

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getCycleLimit() {
        return cycleLimit;
    }

    public void setCycleLimit(long cycleLimit) {
        this.cycleLimit = cycleLimit;
    }

    public List<DailyControlStrategyRsp> getDailyControlStrategyList() {
        return dailyControlStrategyList;
    }

    public void setDailyControlStrategyList(List<DailyControlStrategyRsp> dailyControlStrategyList) {
        this.dailyControlStrategyList = dailyControlStrategyList;
    }

    public boolean getPayLimit() {
        return payLimit;
    }

    public void setPayLimit(boolean payLimit) {
        this.payLimit = payLimit;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    @Override
    public String toString() {
        return "ChildrenControlStrategyRsp{" +
                "timeLimit=" + timeLimit +
                ", cycleLimit=" + cycleLimit +
                ", dailyControlStrategyList=" + dailyControlStrategyList +
                ", payLimit=" + payLimit +
                ", controlType=" + controlType +
                '}';
    }
}
