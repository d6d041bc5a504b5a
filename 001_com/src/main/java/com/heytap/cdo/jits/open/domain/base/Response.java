/*
 * Wraps any payload with a string code and message, built through static factories that fill all
 * three fields. success uses ResponseCode.SUCCESS with message "success", while fail without a
 * code uses ResponseCode.SYS_ERROR with "system error".
 */
package com.heytap.cdo.jits.open.domain.base;

import io.protostuff.Tag;

/**
 *
 * 通用响应
 *
 */

public class Response<T> {

    @Tag(1)
    private String code;
    @Tag(2)
    private String msg;
    @Tag(3)
    private T data;

    /**
     * The factories return the raw Response type, so assigning the result to Response<Foo>
     * compiles with an unchecked warning and the payload type is not checked.
     */
    public static <T> Response create(T data, String code, String msg) {
        Response response = new Response();
        response.setData(data);
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    public static <T> Response fail() {
        return create(null, ResponseCode.SYS_ERROR, "system error");
    }
    /**
     * Overload choice matters: fail("x") with a single String binds here, giving data "x" with
     * code 500, not a code or message.
     */
    public static <T> Response fail(T data) {
        return create(data, ResponseCode.SYS_ERROR, "system error");
    }

    public static <T> Response fail(String code, String msg) {
        return create(null, code, msg);
    }

    public static <T> Response fail(T data, String code, String msg) {
        return create(data, code, msg);
    }

    public static <T> Response success(T data) {
        Response response = new Response();
        response.setData(data);
        response.setCode(ResponseCode.SUCCESS);
        response.setMsg("success");
        return response;
    }

    public static <T> Response success() {
        return success(null);
    }

    public Response() {

    }

    /**
     * Leaves data null.
     */
    public Response(String code, String msg) {
        this.code = code;
        this.msg = msg;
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
