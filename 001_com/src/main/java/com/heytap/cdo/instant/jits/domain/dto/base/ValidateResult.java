/*
 * Wraps a success flag, an optional error message and an optional payload for protostuff
 * serialization. The static factories build instances through create.
 */
package com.heytap.cdo.instant.jits.domain.dto.base;

import io.protostuff.Tag;

public class ValidateResult<T> {
    @Tag(value = 3)
    private T data;

    @Tag(value = 2)
    private String errorMsg;

    @Tag(value = 1)
    private boolean success;

    /**
     * Sets all three fields at once. It returns the raw ValidateResult type, so the T binding is
     * not carried to the caller.
     */
    public static <T> ValidateResult create(T data, boolean success, String errorMsg) {
        ValidateResult validateResult = new ValidateResult();
        validateResult.setData(data);
        validateResult.setSuccess(success);
        validateResult.setErrorMsg(errorMsg);
        return validateResult;
    }

    /**
     * Keeps the payload but leaves errorMsg null. A String argument selects the fail(String)
     * overload instead.
     */
    public static <T> ValidateResult fail(T data) {
        return create(data, false, null);
    }

    /**
     * Marks the result as successful with a null errorMsg.
     */
    public static <T> ValidateResult success(T data) {
        return create(data, true, null);
    }

    public T getData() {
        return this.data;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public boolean isSuccess() {
        return this.success;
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

    public String toString() {
        return "ValidateResult{success=" + this.success + ", errorMsg='" + this.errorMsg + "', data=" + this.data + "}";
    }

    /**
     * Because String is more specific than T, fail("bad") resolves here and yields success=false,
     * errorMsg="bad", data=null.
     */
    public static <T> ValidateResult fail(String errorMsg) {
        return create(null, false, errorMsg);
    }
}
