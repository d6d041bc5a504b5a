/*
 * Result of converting a user's activity value into magic shells, holding the value before the
 * exchange and the amount after it.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 用户活跃值及魔贝信息响应
 */
public class UserAssetSwitchRsp {

    /**
     * 用户兑换前活跃值
     */
    @Tag(1)
    private Long fromValue;

    /**
     * 用户兑换后魔贝
     */
    @Tag(2)
    private Long toValue;
    
    /**
     * This constructor must stay alongside the two-argument one, because declaring any constructor
     * removes Java's implicit no-arg constructor, and setter-based code needs a way to create an
     * empty instance.
     */
    public UserAssetSwitchRsp(){
    }

    /**
     * Stores both values as given, with no null check or relation enforced between them.
     */
    public UserAssetSwitchRsp(Long fromValue, Long toValue){
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    public Long getFromValue() {
        return fromValue;
    }

    public Long getToValue() {
        return toValue;
    }

    public void setFromValue(Long fromValue) {
        this.fromValue = fromValue;
    }

    public void setToValue(Long toValue) {
        this.toValue = toValue;
    }

    @Override
    public String toString() {
        // Both numbers are wrapped in quotes, and a null value prints as 'null'.
        return "UserAssetSwitchRsp{" +
                "fromValue='" + fromValue + '\'' +
                ", toValue='" + toValue + '\'' +
                '}';
    }
}
