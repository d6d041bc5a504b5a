package com.oplus.pay.opensdk.utils;

import com.oplus.pay.opensdk.eum.PaySdkEnum;

/**
 * 缓存的请求状态对象 that the check chain passes from link to link: the status of the last check that
 * recorded one (CheckSuccess until then) and the data the chain ends with.
 */
public class Resource<T> {
    private int code = PaySdkEnum.CheckSuccess.getCode();
    private String msg = PaySdkEnum.CheckSuccess.getMsg();
    private T data;

    public Resource(T data) {
        this.data = data;
    }

    public void updateStatus(PaySdkEnum status) {
        this.code = status.getCode();
        this.msg = status.getMsg();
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
}
