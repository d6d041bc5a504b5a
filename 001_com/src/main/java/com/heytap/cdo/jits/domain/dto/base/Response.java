/*
 * Generic envelope holding a string status code, a message and a payload, built through static
 * factories that take code and message from ResponseCode. success fills in SUCCESS's code and
 * text, fail(T) fills in SYS_ERROR's and keeps a payload, and the other fail variants take an
 * explicit code or enum constant with null data. toByteArray writes the whole envelope with Java
 * serialization.
 */
package com.heytap.cdo.jits.domain.dto.base;

import io.protostuff.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Response<T> implements Serializable {

    private static final long serialVersionUID = -1352654635263543L;

    @Tag(1)
    private String code;
    @Tag(2)
    private String msg;
    @Tag(3)
    private T data;


    public Response() {
    }

    public Response(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns the raw Response type, so assigning the result to a Response<X> is an unchecked
     * conversion and the compiler does not check T.
     */
    public static <T> Response create(T data, String code, String msg) {
        Response response = new Response();
        response.setData(data);
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    /**
     * Keeps the given data but always reports SYS_ERROR, so the result carries code "500" with
     * that constant's description.
     */
    public static <T> Response fail(T data) {
        Response response = new Response();
        response.setData(data);
        response.setCode(ResponseCode.SYS_ERROR.getCode());
        response.setMsg(ResponseCode.SYS_ERROR.getDesc());
        return response;
    }

    public static <T> Response fail(ResponseCode responseCode) {
        return Response.create(null, responseCode.getCode(), responseCode.getDesc());
    }

    public static <T> Response fail(String code, String msg) {
        return Response.create(null, code, msg);
    }

    /**
     * Delegates to success(null), giving code "200" with no data.
     */
    public static <T> Response success() {
        return Response.success(null);
    }


    public static <T> Response success(T data) {
        Response response = new Response();
        response.setData(data);
        response.setCode(ResponseCode.SUCCESS.getCode());
        response.setMsg(ResponseCode.SUCCESS.getDesc());
        return response;
    }

    /**
     * Writes this object and its data through an ObjectOutputStream. The data must itself be
     * Serializable, or writeObject throws NotSerializableException.
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);
        return bos.toByteArray();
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
