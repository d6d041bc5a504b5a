package app.core;

/**
 * The launch request a WrapperItem holds. No member of it is read.
 */
public interface LaunchRequest {
}
