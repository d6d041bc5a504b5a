package app.core;

/**
 * Turns one log line into the text that is written.
 */
public interface LogFormatter {
    String format(String tag, String msg, byte level);
}
