/*
 * An abstract TaskBase carrying one mutable long, startTimeMillis.
 */
package app.core.v100800;

public abstract class TimedTask extends TaskBase {
    public long startTimeMillis;
}
