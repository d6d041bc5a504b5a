/*
 * Wraps a result with a string status code and a message for callers. Static factories fill the
 * code and message either from a ResponseCode constant or from raw strings. isSuccess later reads
 * the code back by comparing it with the SUCCESS code.
 */
package com.heytap.instant.game.web.proto.common;

import io.protostuff.Tag;

public class Response<T>
{
    @Tag(1)
    private String code;

    @Tag(2)
    private String msg;

    @Tag(3)
    private T data;

    /**
     * No factory sets ext; it is filled only through setExt.
     */
    @Tag(4)
    private Object ext;

    public Response()
    {

    }

    public static <T> Response<T> create(T data, String code, String msg)
    {
        Response<T> response = new Response<>();
        response.setData(data);
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    public static <T> Response<T> fail(ResponseCode responseCode)
    {
        return create(null, responseCode);
    }

    public static <T> Response<T> success(T data)
    {
        Response<T> response = new Response<>();
        response.setData(data);
        response.setCode(ResponseCode.SUCCESS.getCode());
        response.setMsg(ResponseCode.SUCCESS.getDesc());
        return response;
    }

    public boolean isSuccess()
    {
        // Compares by string value with the SUCCESS code, so a response built from raw strings
        // with that same code also counts as success. A null code counts as failure.
        return ResponseCode.SUCCESS.getCode().equals(getCode());
    }

    @Override
    public String toString()
    {
        return "Response{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + ", data=" + data + ", ext=" + ext + '}';
    }

    /**
     * Leaves data and ext null; isSuccess depends only on the code passed here.
     */
    public Response(String code, String msg)
    {
        this.code = code;
        this.msg = msg;
    }

    public static <T> Response<T> fail(T data, ResponseCode responseCode)
    {
        return create(data, responseCode);
    }

    public static <T> Response<T> fail()
    {
        // The no-argument failure reports SYS_ERROR with no data.
        return fail(ResponseCode.SYS_ERROR);
    }

    public static <T> Response<T> fail(String code, String msg)
    {
        return create(null, code, msg);
    }

    public static <T> Response<T> create(T data, ResponseCode responseCode)
    {
        // A null ResponseCode falls back to SYS_ERROR, so fail(null) and create(data, null) do not
        // throw here.
        if (responseCode == null)
        {
            responseCode = ResponseCode.SYS_ERROR;
        }
        Response<T> response = new Response<>();
        response.setData(data);
        response.setCode(responseCode.getCode());
        response.setMsg(responseCode.getDesc());
        return response;
    }

    public static <T> Response<T> success()
    {
        return success(null);
    }

    public String getCode()
    {
        return this.code;
    }

    public T getData()
    {
        return this.data;
    }

    public Object getExt()
    {
        return this.ext;
    }

    public String getMsg()
    {
        return this.msg;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setExt(Object ext)
    {
        this.ext = ext;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
