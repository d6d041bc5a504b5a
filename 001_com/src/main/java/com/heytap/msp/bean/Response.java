package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * An MSP answer: a code (0 is success), a message and the data as a string.
 */
public class Response implements Serializable {

    private int code;

    private String message;

    private String data;

    public static Response create(int code, String message) {
        return create(code, message, (String) null);
    }

    public static Response create(int code, String message, String data) {
        Response response = new Response();
        response.setCode(code);
        response.setMessage(message);
        response.setData(data);
        return response;
    }

    /** An answer of the caller's response type with this code and message. */
    public static <T extends Response> T create(int code, String message, Class<T> clazz) {
        T response;
        try {
            response = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
        response.setCode(code);
        response.setMessage(message);
        return response;
    }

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
