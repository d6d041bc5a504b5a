/*
 * Wraps a service result with a status code and message so every reply has the same shape. The
 * static factories success and fail both go through create, which copies the code and message from
 * an MRespStatus constant. success(T) then sets the payload, while success() and fail() leave
 * result null. The fields carry protostuff tags, so the tag numbers, not the order of declaration,
 * fix the wire layout.
 */
package com.heytap.cdo.instant.jits.domain.reslight.mdto;

import io.protostuff.Tag;

import java.io.Serializable;

public class MResponse<T> implements Serializable {

    /**
     * 数据体
     */
    @Tag(3)
    private T result = null;
    /**
     * 状态码
     */
    @Tag(1)
    private String status;
    /**
     * 消息
     */
    @Tag(2)
    private String message;

    public MResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * 成功返回
     *
     * @param <T>
     * @return
     */
    public static <T> MResponse<T> success() {
        return create(MRespStatus.SERVER_NORMAL);
    }

    /**
     * 成功返回
     *
     * @param <T>
     * @param t
     * @return
     */
    public static <T> MResponse<T> success(T t) {
        // Reuses success() for the status and then attaches the payload, so passing null gives the
        // same response as success().
        MResponse<T> response = success();
        response.setResult(t);
        return response;
    }

    /**
     * 异常返回
     *
     * @param <T>
     * @return
     */
    public static <T> MResponse<T> fail() {
        return fail(MRespStatus.SERVER_ERROR);
    }

    public static <T> MResponse<T> fail(MRespStatus status) {
        return create(status);
    }

    private static <T> MResponse<T> create(MRespStatus status) {
        return new MResponse<T>(status.getCode(), status.getMessage());
    }

    @Override
    public String toString() {
        // String.format prints any null field as the text null.
        return String.format("ResultResponse [status=%s, message=%s, result=%s]", this.status, this.message, this.result);
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private static final long serialVersionUID = 9039055974354211242L;

}
