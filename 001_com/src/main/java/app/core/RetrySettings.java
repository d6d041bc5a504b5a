package app.core;

/**
 * A retry setting: how many times a failed call is tried again (RetryPolicy4 implements it).
 */
public interface RetrySettings {
    int getRetryCount();
}
