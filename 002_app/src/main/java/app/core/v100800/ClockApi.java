package app.core.v100800;

/**
 * Marks the clock method Clock2 reads the current time through.
 */
public @interface ClockApi {
}
