package com.oplus.web.container.engine.model;

/**
 * The result a host data source hands back to a JS API handler: whether it succeeded, its data
 * and a message.
 */
public class CommonResponse<T> {
    public boolean success;
    public T data;
    public String msg;

    public CommonResponse() {
    }

    public CommonResponse(boolean success, T data, String msg) {
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
