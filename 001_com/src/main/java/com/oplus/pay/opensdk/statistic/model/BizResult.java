package com.oplus.pay.opensdk.statistic.model;

/**
 * The outcome a pay SDK statistics event reports.
 */
public enum BizResult {
    SUCCESS("success"),
    WARN("warn"),
    ERROR("error");

    private final String value;

    BizResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
