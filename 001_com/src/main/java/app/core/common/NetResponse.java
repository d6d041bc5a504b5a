package app.core.common;

/**
 * The answer of a network load: its body, or the error it failed with.
 */
public class NetResponse<T> {
    private final T body;
    private final Throwable error;

    public NetResponse(T body, Throwable error) {
        this.body = body;
        this.error = error;
    }

    public T getBody() {
        return body;
    }

    public Throwable getError() {
        return error;
    }
}
