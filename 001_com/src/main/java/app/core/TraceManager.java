package app.core;

/**
 * Writes the trace to files, configured by a TraceConfig or by the manager's options.
 */
public interface TraceManager {
    void setTraceConfig(TraceConfig traceConfig);

    void setDeviceIdProvider(DeviceIdProvider deviceIdProvider);

    void log(String logs, int type);

    void start();

    void stop();
}
