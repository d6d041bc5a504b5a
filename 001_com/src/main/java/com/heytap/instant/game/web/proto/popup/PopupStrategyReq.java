/*
 * Repeats PopupReq's business id, value and type at the same tags 1 to 3 and adds a token at tag
 * 4. It is a separate class rather than a subclass, so a PopupReq cannot be passed where this type
 * is expected.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * 弹窗请求实体
 */
public class PopupStrategyReq {

    /**
     * 业务id
     */
    @Tag(1)
    private Long businessId;

    /**
     * 业务值
     */
    @Tag(2)
    private String businessValue;

    /**
     * 业务类型
     */
    @Tag(3)
    private Integer businessType;

    /**
     * token
     */
    @Tag(4)
    private String token;

    @Override
    public String toString() {
        // The token is printed in full along with the business fields, so any log that records
        // this request also records the token.
        return "PopupStrategyReq{" +
                "businessId=" + businessId +
                ", businessValue='" + businessValue + '\'' +
                ", businessType=" + businessType +
                ", token='" + token + '\'' +
                '}';
    }

    public Long getBusinessId() {
        return businessId;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public String getBusinessValue() {
        return businessValue;
    }

    /**
     * Returns the token exactly as it was set; it is not checked or parsed here.
     */
    public String getToken() {
        return token;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public void setBusinessValue(String businessValue) {
        this.businessValue = businessValue;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
