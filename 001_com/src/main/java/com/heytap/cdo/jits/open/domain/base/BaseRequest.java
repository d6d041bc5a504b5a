/*
 * Supplies the timestamp and sign that subclasses such as GetTokenRequest and GetUserInfoRequest
 * inherit, under protostuff tags 1 and 2.
 */
package com.heytap.cdo.jits.open.domain.base;

import io.protostuff.Tag;

/**
 *
 * 请求父类
 *
 */
public class BaseRequest {

    /**
     * Subclasses start their own tags at 11, so these two numbers must not be reused in them.
     */
    @Tag(1)
    private Long timestamp;
    @Tag(2)
    private String sign;

    @Override
    public String toString() {
        return "BaseRequest{" +
                "timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                '}';
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
