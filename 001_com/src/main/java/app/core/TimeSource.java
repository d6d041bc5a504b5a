/*
 * Declares a single method, now, returning the current time as a long.
 */
package app.core;

public interface TimeSource {
    long now();
}
