/*
 * Reports the outcome of a check as a success flag, an error message and optional data, filled by
 * static factories. fail sets success to false with null data; success sets it to true with a null
 * error message, so callers branch on isSuccess before reading either.
 */
package com.heytap.cdo.jits.open.domain.base;

import io.protostuff.Tag;

/**
 *
 * 校验结果
 *
 */

public class ValidateResult<T> {

    @Tag(1)
    private boolean success;
    @Tag(2)
    private String errorMsg;
    @Tag(3)
    private T data;

    /**
     * Returns the raw type, so the data's type is not checked when the result is assigned to
     * ValidateResult<Foo>.
     */
    public static <T> ValidateResult create(T data, boolean success, String errorMsg) {
        ValidateResult result = new ValidateResult();
        result.setData(data);
        result.setSuccess(success);
        result.setErrorMsg(errorMsg);
        return result;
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
