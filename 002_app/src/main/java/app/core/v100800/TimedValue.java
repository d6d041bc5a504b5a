/*
 * Mutable pair of a long timestamp and a RecordValue.
 */
package app.core.v100800;

public final class TimedValue {
    public long timestamp;
    public RecordValue value;
}
