package app.core;

/**
 * A log line that EventTableModel lists (seamless' LogMessage, renamed); only its time is read.
 */
public class LogEntry {

    /** When the line was logged, in milliseconds; stamped at creation (chosen here). */
    public long timestamp = System.currentTimeMillis();

    public long getTimestamp() {
        return timestamp;
    }
}
