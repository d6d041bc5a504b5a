/*
 * Source of the current time as a long, through one method.
 */
package app.core.v100800;

public interface Clock2 {
    @ClockApi
    long now();
}
