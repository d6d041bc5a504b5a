package com.heytap.nearx.net;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * The answer to an {@link IRequest}. The body is read on demand, at most once. A response built
 * from an exception has code -1 and {@link #isException()} true.
 */
public class IResponse {

    private final int code;
    private final String message;
    private final Map<String, String> header;
    private final Function0<byte[]> bodyFunction;
    private final Function0<Long> contentLengthFunction;
    private final Map<String, String> configs;
    private final Throwable exception;
    private byte[] body;
    private boolean bodyRead;

    public IResponse(int code, String message, Map<String, String> header, Function0<byte[]> bodyFunction,
                     Function0<Long> contentLengthFunction, Map<String, String> configs) {
        this(code, message, header, bodyFunction, contentLengthFunction, configs, null);
    }

    private IResponse(int code, String message, Map<String, String> header, Function0<byte[]> bodyFunction,
                      Function0<Long> contentLengthFunction, Map<String, String> configs, Throwable exception) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.header = header == null ? Collections.<String, String>emptyMap() : header;
        this.bodyFunction = bodyFunction;
        this.contentLengthFunction = contentLengthFunction;
        this.configs = configs == null ? Collections.<String, String>emptyMap() : configs;
        this.exception = exception;
    }

    public static IResponse fromException(Throwable exception, Map<String, String> configs) {
        return new IResponse(-1, String.valueOf(exception), null, null, null, configs, exception);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public boolean isSuccess() {
        return exception == null && code >= 200 && code < 300;
    }

    public boolean isException() {
        return exception != null;
    }

    public Throwable getException() {
        return exception;
    }

    public synchronized byte[] body() {
        if (!bodyRead) {
            bodyRead = true;
            body = bodyFunction == null ? null : bodyFunction.invoke();
        }
        return body;
    }

    public long contentLength() {
        Long length = contentLengthFunction == null ? null : contentLengthFunction.invoke();
        return length == null ? -1L : length;
    }
}
