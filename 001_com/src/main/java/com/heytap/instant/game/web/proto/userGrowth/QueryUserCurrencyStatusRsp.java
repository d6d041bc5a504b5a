/*
 * Response with a user's flashing mini coin switch status and coin count.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 闪烁迷你币开关状态\用户闪烁迷你币
 *
 */
public class QueryUserCurrencyStatusRsp {

    /**
     * 用户闪烁迷你币状态
     */
    @Tag(1)
    private Integer status;

    /**
     * 闪烁迷你币币数
     */
    @Tag(2)
    private Long count;

    public Long getCount() {
        return count;
    }

    /**
     * The status is an Integer code whose values this class does not define; null means unset.
     */
    public Integer getStatus() {
        return status;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The output labels the count as lightCount; a null status or count prints as null.
        return "QueryUserCurrencyStatusRsp{" +
                "status=" + status +
                ", lightCount=" + count +
                '}';
    }
}
