package app.core;

/**
 * An entry handed whole to the tagged log (TaggedLogger.logEntry, Logger8.logEvent); the log's delegate decides how
 * it is written. Its callers read no member of it.
 */
public interface LogEvent {
}
