/*
 * Immutable pair of a value and a millisecond timestamp, with equality and hashing based on both
 * fields.
 */
package app.core;

public final class Timestamped<T> {
    public final T value;
    public final long timestampMillis;
    public Timestamped(long timestampMillis, T value) {
        this.value = value;
        this.timestampMillis = timestampMillis;
    }
    public long getTimestampMillis() {
        return timestampMillis;
    }
    public T getValue() {
        return value;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof Timestamped)) {
            return false;
        }
        Timestamped<?> v = (Timestamped<?>) o;
        // Two instances are equal only when their timestamps match and their values are both null
        // or equal by equals.
        return timestampMillis == v.timestampMillis
                && (value == v.value || value != null && value.equals(v.value));
    }
    @Override
    public int hashCode() {
        // Example: timestamp 5 with a null value hashes to (5 + 31) * 31 = 1116.
        return ((int) (timestampMillis ^ (timestampMillis >>> 32)) + 31)
                * 31 + (value != null ? value.hashCode() : 0);
    }
    @Override
    public String toString() {
        return String.format("Timestamped(timestampMillis = %d, value = %s)", timestampMillis, value);
    }
}
