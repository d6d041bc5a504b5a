/*
 * Mutable holder of one public long timestamp, zero by default.
 */
package app.core.v100800;

public final class TimeRecord {
    public long timestamp;
}
