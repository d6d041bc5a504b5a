package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * An answer of the MSP server: a code (0 is success), a message and the data.
 */
public class ServerResponseObject<T> implements Serializable {

    private int code = -1;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    @Override
    public String toString() {
        return "ServerResponseObject{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
