/*
 * Wraps an API reply as a result code, a message and a payload, with protostuff tags fixing each
 * field's number on the wire. Static factories build replies: success ones carry
 * ResponseCode.SUCCESS ("200") and the message "success", while failures default to
 * ResponseCode.SYS_ERROR ("500") and "system error" unless the caller passes its own code and
 * message.
 */
package com.oppo.cdo.jits.open.domain.base;

import io.protostuff.Tag;

/**
 * 返回统一包装
 *
 */
public class Response<T> {

    /**
     * 结果编码
     */
    @Tag(1)
    private String code;
    /**
     * 返回消息
     */
    @Tag(2)
    private String msg;
    /**
     * 返回数据
     */
    @Tag(3)
    private T data;

    /**
     * Every fail variant routes through this method; success builds the same shape directly with
     * its fixed code and message. The result is a raw Response, so the payload type is not checked
     * where it is used.
     */
    public static <T> Response create(T body, String code, String msg) {
        Response response = new Response();
        response.setData(body);
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    /**
     * Passing null leaves data empty while still marking the reply as a system error.
     */
    public static <T> Response fail() {
        return fail(null);
    }

    public static <T> Response fail(T body) {
        return create(body, ResponseCode.SYS_ERROR, "system error");
    }

    public static <T> Response fail(String code, String msg) {
        return create(null, code, msg);
    }

    public static <T> Response fail(T body, String code, String msg) {
        return create(body, code, msg);
    }

    public static <T> Response success() {
        return success(null);
    }

    public static <T> Response success(T body) {
        Response response = new Response();
        response.setData(body);
        response.setCode(ResponseCode.SUCCESS);
        response.setMsg("success");
        return response;
    }

    public Response(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Response() {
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
