package app.core.v100800;

/**
 * Value of a TimedValue; no members of it are used.
 */
public final class RecordValue {
}
