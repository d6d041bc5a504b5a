/*
 * Wraps a result payload with a string code and a message, built through static factories for
 * success and failure. The success and failure factories that take no code fill code and msg from
 * the SUCCESS or SYS_ERROR entry of ResponseCode. Fields carry protostuff tags, and the class also
 * implements Serializable so toByteArray can write it with Java object serialization.
 */
package com.heytap.cdo.jits.domain.dto.base;

import io.protostuff.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 通用的返回bean
 *
 * @param <T>
 */
public class Response<T> implements Serializable {

    @Tag(1)
    private String code;

    @Tag(2)
    private String msg;

    @Tag(3)
    private T data;

    /**
     * Returns a raw Response, so callers get no compile-time check on the payload type.
     */
    public static <T> Response create(T data, String code, String msg) {
        Response response = new Response();
        response.setData(data);
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    // =========================failure===========================

    public static <T> Response fail() {
        // The cast is needed: with a bare null the compiler would pick fail(ResponseCode) as the
        // more specific overload, and code.getCode() would then throw NullPointerException.
        return fail((Object) null);
    }

    /**
     * Sets data to null and uses the given code and message unchanged.
     */
    public static <T> Response fail(String code, String message) {
        return create(null, code, message);
    }

    public static <T> Response fail(T data) {
        Response response = new Response();
        response.setData(data);
        response.setCode(ResponseCode.SYS_ERROR.getCode());
        response.setMsg(ResponseCode.SYS_ERROR.getDesc());
        return response;
    }

    public static <T> Response fail(ResponseCode code) {
        return create(null, code.getCode(), code.getDesc());
    }


     // =========================success===========================

    public static <T> Response success() {
        return success(null);
    }

    public static <T> Response success(T data) {
        Response response = new Response();
        response.setData(data);
        response.setCode(ResponseCode.SUCCESS.getCode());
        response.setMsg(ResponseCode.SUCCESS.getDesc());
        return response;
    }

    /**
     * Uses Java serialization, not protostuff; writeObject throws NotSerializableException when
     * the runtime type of data is not Serializable.
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        return bo.toByteArray();
    }

    public Response() {
    }

    public Response(String code, String message) {
        this.code = code;
        this.msg = message;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
