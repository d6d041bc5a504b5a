/*
 * Reports whether an interception passed: code 0 means no error, and any other code marks a
 * failure with a message.
 */
package com.heytap.msp.ipc.interceptor;

public class InterceptResult {

    /**
     * 没有错误
     */
    public static final int CODE_OK = 0;

    public final int code;
    public final String message;

    /**
     * Shared success instance built by the no-argument constructor: code 0 and an empty message,
     * so isError() returns false. Both fields are final, so sharing it cannot change it.
     */
    public static final InterceptResult DEFAULT = new InterceptResult();


    public InterceptResult() {
        this.code = CODE_OK;
        this.message = "";
    }

    public InterceptResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 是否有错误
     */
    public boolean isError() {
        return code != CODE_OK;
    }

    /**
     * 查询错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 错误的描述
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "InterceptResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
