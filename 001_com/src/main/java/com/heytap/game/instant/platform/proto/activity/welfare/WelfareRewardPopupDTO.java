/*
 * Generic reward entry: a string reward type beside a payload of any type T, both tagged for
 * protostuff.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

public class WelfareRewardPopupDTO<T> {

    @Tag(1)
    private String rewardType;

    @Tag(2)
    private T rewardData;

    @Override
    public String toString() {
        return "WelfareRewardPopupRsp{" +
                "rewardType=" + rewardType +
                ", rewardData=" + rewardData +
                '}';
    }

    /**
     * When the class is used raw, as in WelfareRewardPopupRsp's list, this returns Object and
     * callers must cast the payload.
     */
    public T getRewardData() {
        return rewardData;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardData(T rewardData) {
        this.rewardData = rewardData;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
