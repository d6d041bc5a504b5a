/*
 * Holds a request timestamp and signature as nullable boxed fields with plain accessors; toString
 * prints both values, so the signature appears in any log of the object.
 */
package com.oppo.cdo.jits.open.domain.base;

public class BaseRequest {

    /**
     * 时间戳
     */
    private Long timestamp;
    /**
     * 签名
     */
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
