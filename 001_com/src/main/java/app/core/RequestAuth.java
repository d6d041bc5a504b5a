package app.core;

/**
 * The auth an {@link AdHttpRequest} carries; the request only holds it.
 */
public class RequestAuth {
}
