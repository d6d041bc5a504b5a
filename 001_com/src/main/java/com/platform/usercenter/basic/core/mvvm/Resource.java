package com.platform.usercenter.basic.core.mvvm;

/**
 * What a page observes of one request: its state, the data, and the server's code and message on
 * error.
 */
public class Resource<T> {
    public final Status status;
    public final int code;
    public final String message;
    public final T data;

    public Resource(Status status, int code, String message, T data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, 0, null, data);
    }

    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, code, message, data);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, 0, null, data);
    }

    public static boolean isSuccessed(Status status) {
        return status == Status.SUCCESS;
    }

    public static boolean isError(Status status) {
        return status == Status.ERROR;
    }

    public static boolean isLoading(Status status) {
        return status == Status.LOADING;
    }

    public static boolean isCanceled(Status status) {
        return status == Status.CANCELED;
    }
}
