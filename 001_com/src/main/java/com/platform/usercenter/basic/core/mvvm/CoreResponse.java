package com.platform.usercenter.basic.core.mvvm;

/**
 * The user-center server's reply envelope: a success flag, the data, and an error on failure.
 */
public class CoreResponse<T> {
    public boolean success;
    public T data;
    public ErrorResp error;

    public static <T> CoreResponse<T> success(T data) {
        CoreResponse<T> response = new CoreResponse<>();
        response.success = true;
        response.data = data;
        return response;
    }

    public static <T> CoreResponse<T> error(int code, String message, T data) {
        CoreResponse<T> response = new CoreResponse<>();
        response.success = false;
        response.data = data;
        response.error = new ErrorResp(code, message);
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public ErrorResp getError() {
        return error;
    }

    public static class ErrorResp {
        public int code;
        public String message;

        public ErrorResp() {
        }

        public ErrorResp(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
