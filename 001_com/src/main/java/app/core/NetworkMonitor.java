package app.core;

/**
 * A network watcher that MonitorFactory makes for a host; it watches while its host is started.
 */
public interface NetworkMonitor extends LifecycleHooks {
}
