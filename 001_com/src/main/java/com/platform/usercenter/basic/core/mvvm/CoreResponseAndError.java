package com.platform.usercenter.basic.core.mvvm;

/**
 * The server's reply envelope for calls whose error carries typed data of its own.
 */
public class CoreResponseAndError<T, E> {
    public boolean success;
    public T data;
    public ErrorResp<E> error;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public ErrorResp<E> getError() {
        return error;
    }

    public static class ErrorResp<E> {
        public int code;
        public String message;
        public E errorData;
    }
}
