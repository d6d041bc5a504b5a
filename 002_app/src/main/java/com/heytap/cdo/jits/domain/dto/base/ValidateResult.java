/*
 * Reports the outcome of a check as a success flag, an optional error message and optional data,
 * tagged 1 to 3 for protostuff. The static factories all go through create and differ only in
 * which of the three fields they fill.
 */
package com.heytap.cdo.jits.domain.dto.base;

import io.protostuff.Tag;

public class ValidateResult<T> {

    @Tag(1)
    private boolean success;

    @Tag(2)
    private String errorMsg;

    @Tag(3)
    private T data;

    public static <T> ValidateResult create(T data, boolean success, String errorMsg) {
        ValidateResult result = new ValidateResult();
        result.setData(data);
        result.setSuccess(success);
        result.setErrorMsg(errorMsg);
        return result;
    }

    /**
     * A String argument, including a bare null, resolves to this overload rather than fail(T),
     * because String is the more specific type.
     */
    public static <T> ValidateResult fail(String msg) {
        return create(null, false, msg);
    }

    /**
     * Marks failure while keeping a payload; errorMsg stays null. A String payload cannot be
     * stored through this overload, so use create for that case.
     */
    public static <T> ValidateResult fail(T data) {
        return create(data, false, null);
    }

    public static <T> ValidateResult success(T data) {
        return create(data, true, null);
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

    @Override
    public String toString() {
        return "ValidateResult{" +
                "success=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
