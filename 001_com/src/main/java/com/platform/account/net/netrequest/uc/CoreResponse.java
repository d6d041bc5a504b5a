package com.platform.account.net.netrequest.uc;

import androidx.annotation.Keep;

/**
 * The account server's answer: a code (200 is success), its message and the data of a successful
 * call.
 */
@Keep
public class CoreResponse<T> {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public CoreResponse() {
    }

    public CoreResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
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
        return code == CODE_SUCCESS;
    }
}
