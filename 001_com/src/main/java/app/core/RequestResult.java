package app.core;

/**
 * The outcome of a request, as a ResultListener2 is told of it: a success or a failure. No member of either is read.
 */
public final class RequestResult {

    private RequestResult() {
    }

    public static class Success {
    }

    public static class Failure {
    }
}
