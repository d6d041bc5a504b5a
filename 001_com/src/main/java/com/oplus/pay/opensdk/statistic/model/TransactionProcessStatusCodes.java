package com.oplus.pay.opensdk.statistic.model;

/**
 * 交易流程状态码: the status code (named by the constant) and description that a pay SDK statistics
 * event carries for each step of the check chain and the result notice.
 */
public enum TransactionProcessStatusCodes {
    CODE_00_000_0000("00_000_0000", "start pay"),
    CODE_00_000_0001("00_000_0001", "EU mode requested"),
    CODE_00_000_0002("00_000_0002", "server host lookup for the global scene"),
    CODE_00_000_0003("00_000_0003", "launch model chosen"),
    CODE_00_000_0026("00_000_0026", "pay result notified: ");

    private final String statusCode;
    private final String desc;

    TransactionProcessStatusCodes(String statusCode, String desc) {
        this.statusCode = statusCode;
        this.desc = desc;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDesc() {
        return desc;
    }
}
