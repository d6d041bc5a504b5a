/*
 * Wraps a service result with a status code and message taken from an MRespStatus, for protostuff
 * serialization. Every static factory goes through create, which copies the status's code and
 * message. success(T) then attaches the payload, while the other factories leave result null.
 * fail() defaults to SERVER_ERROR and success() to SERVER_NORMAL.
 */
package com.heytap.cdo.jits.domain.mdto;

import io.protostuff.Tag;

import java.io.Serializable;

public class MResponse<T> implements Serializable {
    private static final long serialVersionUID = 9039055974354211242L;
    /**
     * Tags 6, 7 and 8 are the protostuff field numbers in the encoded form, so renumbering them
     * makes previously encoded responses decode into the wrong fields.
     */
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

    private static <T> MResponse<T> create(MRespStatus status) {
        return new MResponse(status.getCode(), status.getMessage());
    }

    public static <T> MResponse<T> fail() {
        return fail(MRespStatus.SERVER_ERROR);
    }

    public static <T> MResponse<T> fail(MRespStatus result) {
        return create(result);
    }

    public static <T> MResponse<T> success() {
        return create(MRespStatus.SERVER_NORMAL);
    }

    public static <T> MResponse<T> success(T result) {
        MResponse<T> response = create(MRespStatus.SERVER_NORMAL);
        response.setResult(result);
        return response;
    }

    public String getMessage() {
        return this.message;
    }

    public T getResult() {
        return this.result;
    }

    public String getStatus() {
        return this.status;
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

    public String toString() {
        return String.format("ResultResponse [status=%s, message=%s, result=%s]", new Object[]{this.status, this.message, this.result});
    }

    public MResponse(MRespStatus result) {
        // A null status is treated as success, so this constructor fills in the SERVER_NORMAL code
        // and message instead of throwing.
        if (result == null) {
            result = MRespStatus.SERVER_NORMAL;
        }
        this.status = result.getCode();
        this.message = result.getMessage();
    }
}
