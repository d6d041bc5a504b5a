/*
 * Holds the immutable outcome of an interceptor. Code 0 lets the call through, and any other code
 * marks it as intercepted, with a message describing why. SUCCESS is a shared instance with code 0
 * and an empty message.
 */
package com.ixtavio.process.bridge.interceptor;

/**
 * 拦截器的处理结果
 */
public class InterceptResult {

    /** 成功的结果 */
    public static final InterceptResult SUCCESS = new InterceptResult();

    /** 结果 code 码, 0为成功 */
    final int code;

    /** 与结果码对应的描述 */
    final String message;

    @Override
    public String toString() {
        return "InterceptResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public InterceptResult() {
        this.code = 0;
        this.message = "";
    }

    public InterceptResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * For example, new InterceptResult(5, "x") counts as intercepted, while the no-argument
     * constructor and SUCCESS do not.
     */
    public boolean isIntercepted() {
        return code != 0;
    }
}
