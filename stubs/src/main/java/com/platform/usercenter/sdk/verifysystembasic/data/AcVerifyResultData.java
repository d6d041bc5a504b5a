// Stand-in for the account verify SDK's result: called members only.
package com.platform.usercenter.sdk.verifysystembasic.data;

public class AcVerifyResultData {
    private int code;
    private String msg;
    private String ticket;
    private String requestCode;
    private String resultCode;
    private String businessId;

    public AcVerifyResultData() {
    }

    public AcVerifyResultData(int code, String msg, String ticket, String requestCode, String resultCode) {
        this.code = code;
        this.msg = msg;
        this.ticket = ticket;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTicket() {
        return ticket;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
