package app.core;

/**
 * The HTTP factory NetworkConfig starts with.
 */
public class DefaultHttpFactory implements HttpFactory {
}
