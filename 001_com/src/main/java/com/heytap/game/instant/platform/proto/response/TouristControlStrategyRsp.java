package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * Primitive fields default to 0 or false when unset, so a client cannot tell an absent limit from
 * a zero limit.
 */
public class TouristControlStrategyRsp {

    @Tag(1)
    private long timeLimit;
    @Tag(2)
    private long cycleLimit;
    @Tag(3)
    private boolean payLimit;
    @Tag(4)
    private int controlType;

    @Override
    public String toString() {
        return "TouristControlStrategyRsp{" +
                "timeLimit=" + timeLimit +
                ", cycleLimit=" + cycleLimit +
                ", payLimit=" + payLimit +
                ", controlType=" + controlType +
                '}';
    }

    public int getControlType() {
        return controlType;
    }

    public long getCycleLimit() {
        return cycleLimit;
    }

    /**
     * This getter uses the get prefix instead of is, so bean tools see the property as payLimit.
     */
    public boolean getPayLimit() {
        return payLimit;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public void setCycleLimit(long cycleLimit) {
        this.cycleLimit = cycleLimit;
    }

    public void setPayLimit(boolean payLimit) {
        this.payLimit = payLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }
}
