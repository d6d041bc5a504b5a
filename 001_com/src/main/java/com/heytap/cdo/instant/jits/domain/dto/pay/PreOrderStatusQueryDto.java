package com.heytap.cdo.instant.jits.domain.dto.pay;

import io.protostuff.Tag;

/**
 * 预下单状态查询
 */
public class PreOrderStatusQueryDto {

    @Tag(1)
    private String orderNo;

    @Override
    public String toString() {
        return "PreOrderStatusQueryDto{" +
                "orderNo='" + orderNo + '\'' +
                '}';
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
