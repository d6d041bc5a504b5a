/*
 * Identifies the business context for a popup with a Long id, a string value and an Integer type
 * at protostuff tags 1 to 3. PopupStrategyReq carries the same three fields and adds a token at
 * tag 4.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * 弹窗请求实体
 */
public class PopupReq {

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

    @Override
    public String toString() {
        return "PopupReq{" +
                "businessId=" + businessId +
                ", businessValue='" + businessValue + '\'' +
                ", businessType=" + businessType +
                '}';
    }

    public Long getBusinessId() {
        return businessId;
    }

    /**
     * All three fields are boxed, so each reads back as null when not set. No pairing between type
     * and value is enforced here.
     */
    public Integer getBusinessType() {
        return businessType;
    }

    public String getBusinessValue() {
        return businessValue;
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
}
