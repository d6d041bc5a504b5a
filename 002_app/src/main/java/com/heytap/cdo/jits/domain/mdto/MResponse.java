/*
 * A generic response envelope holds a status code string, a message and an optional typed result,
 * for both Java serialization and protostuff tags. Static factories copy the code and message from
 * an MRespStatus: the success variants use SERVER_NORMAL and the no-argument fail uses
 * SERVER_ERROR.
 */
package com.heytap.cdo.jits.domain.mdto;

import io.protostuff.Tag;

import java.io.Serializable;

public class MResponse<T> implements Serializable {

    @Tag(6)
    private String status;

    @Tag(7)
    private String message;

    @Tag(8)
    private T result;

    public MResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * Every factory goes through this method, and it calls status directly, so a null passed to
     * fail(status) throws NullPointerException, unlike the MRespStatus constructor.
     */
    private static <T> MResponse<T> create(MRespStatus status) {
        return new MResponse<T>(status.getCode(), status.getMessage());
    }

    public static <T> MResponse<T> fail() {
        return fail(MRespStatus.SERVER_ERROR);
    }

    public static <T> MResponse<T> success() {
        return create(MRespStatus.SERVER_NORMAL);
    }

    @Override
    public String toString() {
        return String.format("ResultResponse [status=%s, message=%s, result=%s]", status, message, result);
    }

    /**
     * A null status falls back to SERVER_NORMAL instead of throwing.
     */
    public MResponse(MRespStatus status) {
        if (status == null) {
            status = MRespStatus.SERVER_NORMAL;
        }
        this.status = status.getCode();
        this.message = status.getMessage();
    }

    public static <T> MResponse<T> fail(MRespStatus status) {
        return create(status);
    }

    /**
     * The result is set after creation, so a null object still yields a success response, with a
     * null result.
     */
    public static <T> MResponse<T> success(T object) {
        MResponse<T> r = create(MRespStatus.SERVER_NORMAL);
        r.setResult(object);
        return r;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    private static final long serialVersionUID = 9039055974354211242L;


}
