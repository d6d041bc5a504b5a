package com.heytap.usercenter.accountsdk;

/**
 * Result of an account query: the account SDK's result code (30001001 on success) and message.
 */
public class AccountResult {
    private final int resultCode;
    private final String resultMsg;

    public AccountResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
