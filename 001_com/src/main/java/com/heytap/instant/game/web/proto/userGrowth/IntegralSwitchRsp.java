/*
 * Response to an exchange of points for mini coins, holding only a success flag.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 兑换迷你币响应
 */
public class IntegralSwitchRsp {

    /**
     * 兑换成功标志
     */
    @Tag(1)
    private Boolean switchSuccess;

    @Override
    public String toString() {
        return "IntegralSwitchRsp{" +
                "switchSuccess=" + switchSuccess +
                '}';
    }

    /**
     * The flag is a boxed Boolean, so callers must handle null (no result set) as well as true and
     * false before unboxing.
     */
    public Boolean getSwitchSuccess() {
        return switchSuccess;
    }

    public void setSwitchSuccess(Boolean switchSuccess) {
        this.switchSuccess = switchSuccess;
    }
}
