package app.core;

/**
 * The listener MonitorFactory and ResultCallback6 take; their callers call no members.
 */
public interface MonitorListener {
}
