package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * The answer handed to a business callback: the code and message of the MSP answer and its result object.
 */
public class BizResponse<T> implements Serializable {

    private int code;

    private String message;

    private T response;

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

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
