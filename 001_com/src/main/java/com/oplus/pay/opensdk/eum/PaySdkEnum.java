package com.oplus.pay.opensdk.eum;

/**
 * 支付检测链各环节的结果：CheckSuccess lets the chain go on; any other value stops it and is handed
 * back as the pay response's error code with its message.
 */
public enum PaySdkEnum {
    CheckSuccess(0, "check success"),
    CheckStart(10001, "server host update failed"),
    CheckParams(10002, "pay parameters invalid"),
    CheckInstall(10003, "pay app not installed or too old"),
    CheckMBA(10004, "pay app disabled"),
    CheckPreOrder(10005, "pre-order parameters invalid"),
    CheckEU(10006, "EU mode not supported");

    private final int code;
    private final String msg;

    PaySdkEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
