/*
 * Pairs a LaunchRequest, kept by ResultHolder, with the Exception given at construction.
 */
package app.core;

public class ErrorResult extends ResultHolder<LaunchRequest> {

    public Exception cause;

    public ErrorResult(LaunchRequest request, Exception e) {
        super(request);
        this.cause = e;
    }

    public Exception getCause() {
        return cause;
    }
}
