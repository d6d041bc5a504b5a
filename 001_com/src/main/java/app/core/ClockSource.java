package app.core;

/**
 * A reading ClockFactory hands out: now() answers the current value.
 */
public interface ClockSource {
    long now();
}
