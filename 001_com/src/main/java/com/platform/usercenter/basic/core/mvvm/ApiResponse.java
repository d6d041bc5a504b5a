package com.platform.usercenter.basic.core.mvvm;

import java.io.IOException;

import retrofit2.Response;

/**
 * The outcome of one HTTP call: the HTTP code and parsed body, or the failure's message.
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                    // the status text is used instead
                }
            }
            if (message == null || message.trim().isEmpty()) {
                message = response.message();
            }
            body = null;
            errorMessage = message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
