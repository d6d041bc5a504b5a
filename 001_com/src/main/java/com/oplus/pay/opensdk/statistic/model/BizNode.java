package com.oplus.pay.opensdk.statistic.model;

/**
 * The step of the payment that a pay SDK statistics event belongs to.
 */
public enum BizNode {
    START_PAY("start_pay");

    private final String value;

    BizNode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
