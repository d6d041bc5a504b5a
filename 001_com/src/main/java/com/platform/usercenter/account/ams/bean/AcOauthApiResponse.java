package com.platform.usercenter.account.ams.bean;

import androidx.annotation.Keep;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;

/**
 * Result of an OAuth SDK call: a ResponseEnum code (or a code passed on from the account
 * service), its message, and the data of a successful call.
 */
@Keep
public class AcOauthApiResponse<T> {
    private final int code;
    private final String msg;
    private final T data;

    public AcOauthApiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == ResponseEnum.SUCCESS.getCode();
    }
}
