/*
 * Implements LogSink by ignoring every message and its format arguments.
 */
package app.core;

public class NoopLogger implements LogSink {
    @Override
    public void log(String msg, Object...args) {

    }
}
