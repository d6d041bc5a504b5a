/*
 * Holds two values under protostuff tags 1 and 2: a primitive flag that defaults to false and a
 * boxed count that stays null when unset.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

/**
 * 福利-任务卡提醒
 */
public class WelfareTaskCardRemindDTO {

    /**
     * 是否领取全部奖励
     */
    @Tag(1)
    private boolean receiveAllAwards;

    /**
     * 待完成任务数
     */
    @Tag(2)
    private Integer pendingTaskNum;

    /**
     * Returns null when no count was set, so callers must check before unboxing or comparing it
     * with numbers.
     */
    public Integer getPendingTaskNum() {
        return pendingTaskNum;
    }

    public boolean isReceiveAllAwards() {
        return receiveAllAwards;
    }

    public void setPendingTaskNum(Integer pendingTaskNum) {
        this.pendingTaskNum = pendingTaskNum;
    }

    public void setReceiveAllAwards(boolean receiveAllAwards) {
        this.receiveAllAwards = receiveAllAwards;
    }

    @Override
    public String toString() {
        return "WelfareTaskCardRemindDTO{" +
                "receiveAllAwards=" + receiveAllAwards +
                ", pendingTaskNum=" + pendingTaskNum +
                '}';
    }
}
