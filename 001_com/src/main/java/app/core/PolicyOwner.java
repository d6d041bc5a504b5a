package app.core;

/**
 * The holder a RetryPolicy4 belongs to; its callers use it as a type only.
 */
public interface PolicyOwner {
}
