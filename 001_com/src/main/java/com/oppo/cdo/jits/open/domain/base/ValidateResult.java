/*
 * Carries the outcome of a parameter check as a success flag, an error message and optional data.
 * The fail factory sets success to false with no data, and the success factory sets success to
 * true with a null message. Callers therefore read isSuccess first, then either errorMsg or data.
 */
package com.oppo.cdo.jits.open.domain.base;

/**
 * 参数验证结果
 *
 */
public class ValidateResult<T> {

    /**
     * Defaults to false, so an instance made with the no-argument constructor reads as failed
     * until setSuccess(true) is called.
     */
    private boolean success;
    private String errorMsg;
    private T data;

    public static <T> ValidateResult create(T data, boolean success, String errorMsg) {
        ValidateResult validateResult = new ValidateResult();
        validateResult.setData(data);
        validateResult.setSuccess(success);
        validateResult.setErrorMsg(errorMsg);
        return validateResult;
    }

    public static <T> ValidateResult fail(String errorMsg) {
        return create(null, false, errorMsg);
    }

    public static <T> ValidateResult success(T data) {
        return create(data, true, null);
    }

    @Override
    public String toString() {
        return "ValidateResult{" +
                "success=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }

    public T getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
